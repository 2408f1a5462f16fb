/*
 * Supplies one value on each get, and that value may be null.
 */
package components

interface Component {
    fun get(): Any?
}
