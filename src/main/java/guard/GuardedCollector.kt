package guard

import flow.DataCollector
import jobs.JobChecks
import kotlin.coroutines.CoroutineContext

// Handed to an operator's action; once the action has ended it must not emit any more.
class GuardedCollector(val downstream: DataCollector, val context: CoroutineContext) : DataCollector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emit after the action ended" }
        JobChecks.ensureActive(context)
        downstream.emit(value)
    }

    fun release() {
        released = true
    }
}
