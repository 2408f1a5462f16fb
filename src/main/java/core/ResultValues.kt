/*
 * Unwraps the exception from a Failure result; any other value gives null.
 */
package core

object ResultValues {
    fun exceptionOrNull(result: Any?): Throwable? = (result as? Failure)?.exception
}
