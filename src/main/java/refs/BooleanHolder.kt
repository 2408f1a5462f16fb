/*
 * A mutable boolean box, exposed as a plain field.
 */
package refs

class BooleanHolder {
    @JvmField
    var value: Boolean = false
}
