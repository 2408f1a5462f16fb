/*
 * Reports whether text contains needle, case-sensitively; an empty needle always matches.
 */
package text

object TextSearch {
    fun contains(text: String, needle: String): Boolean = text.contains(needle)
}
