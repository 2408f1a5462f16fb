/*
 * Reports one error as a code, an optional message and optional details.
 */
package callbacks

interface ErrorReporter {
    fun error(code: String, message: String?, details: Any?)
}
