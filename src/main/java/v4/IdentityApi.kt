/*
 * A class with no members; its instances are handed to the callbacks.
 */
package v4

class IdentityApi
