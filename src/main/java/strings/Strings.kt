/*
 * Joins four values in order; a null second value becomes "null".
 */
package strings

object Strings {
    fun concat(first: String, second: Any?, third: String, fourth: String): String = first + second + third + fourth
}
