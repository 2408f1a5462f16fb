/*
 * Always throws IllegalArgumentException with the message, so it never returns.
 */
package sdk

object Failures {
    fun raise(message: String): Unit = throw IllegalArgumentException(message)
}
