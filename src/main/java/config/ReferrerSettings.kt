/*
 * Declares an empty settings class with no state and no behaviour.
 */
package config

class ReferrerSettings
