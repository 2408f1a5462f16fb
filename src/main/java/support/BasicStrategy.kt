package support

import stacktrace.StackTraceTrimmer

class BasicStrategy(val kind: Int) : StackTraceTrimmer {
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> = TODO()
}
