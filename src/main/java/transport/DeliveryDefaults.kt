/*
 * Holds one shared instance, DEFAULT, which has no state of its own.
 */
package transport

class DeliveryDefaults {
    companion object {
        val DEFAULT = DeliveryDefaults()
    }
}
