/*
 * Holds one state value of any type, fixed at construction.
 */
package holders

class ShareHolder(val state: Any?)
