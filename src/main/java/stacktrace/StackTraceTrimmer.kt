/*
 * Returns a trimmed form of the elements of a stack trace.
 */
package stacktrace

interface StackTraceTrimmer {
    fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement>
}
