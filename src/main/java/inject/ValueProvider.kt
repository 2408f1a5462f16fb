/*
 * Declares a functional interface that yields one value on each call.
 */
package inject

fun interface ValueProvider {
    fun get(): Any?
}
