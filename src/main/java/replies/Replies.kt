/*
 * Wraps one value as a reply list with a single element.
 */
package replies

object Replies {
    fun wrapResult(value: Any?): List<Any?> = listOf(value)
}
