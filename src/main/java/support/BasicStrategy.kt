package support

import stacktrace.StackTraceTrimmer

// Kind 8 trims stack traces; kind 12 is the wall clock.
class BasicStrategy(val kind: Int) : StackTraceTrimmer {
    // Keeps the first and last 512 frames, where a crash starts and where its thread began.
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> =
        if (elements.size <= 1024) elements else elements.copyOfRange(0, 512) + elements.copyOfRange(elements.size - 512, elements.size)

    fun getTime(): Long = System.currentTimeMillis()
}
