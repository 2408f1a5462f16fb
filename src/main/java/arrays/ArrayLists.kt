/*
 * Wraps an array as a List backed by that same array.
 */
package arrays

object ArrayLists {
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}
