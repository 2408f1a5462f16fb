/*
 * Keeps one value under its own lock and wakes suspended collectors when set changes that value.
 * Each collector remembers the last value it emitted. On each pass it either takes a different
 * current value at once or parks its continuation, and set later resumes it with the new value.
 */
package flows

import continuations.Continuation
import flow.DataCollector
import flow.DataFlow
import jobs.JobChecks
import jobs.resumeInContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Holds one value; a collector gets the current value, then each different later one.
class StateFlow(private var current: Any?) : DataFlow {

    private val waiters = ArrayList<Continuation>()

    val value: Any?
        get() = synchronized(this) { current }

    fun set(value: Any?) {
        val resumed = synchronized(this) {
            if (current == value) return
            current = value
            waiters.toList().also { waiters.clear() }
        }
        resumed.forEach { it.resumeInContext(Result.success(value)) }
    }

    override suspend fun collect(collector: DataCollector) {
        // A fresh object equals no stored value, so the first pass emits the current one.
        var last: Any? = Any()
        while (true) {
            val seen = last
            last = suspendCoroutineUninterceptedOrReturn { c ->
                synchronized(this) {
                    if (current != seen) current else COROUTINE_SUSPENDED.also { waiters.add(c) }
                }
            }
            JobChecks.ensureActive(coroutineContext)
            collector.emit(last)
        }
    }
}
