package guard

import flow.DataCollector
import kotlin.coroutines.CoroutineContext

class GuardedCollector(val downstream: DataCollector, val context: CoroutineContext) : DataCollector {
    override suspend fun emit(value: Any?): Unit = TODO()
    fun release(): Unit = TODO()
}
