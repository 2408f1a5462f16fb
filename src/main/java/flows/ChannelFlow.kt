package flows

import app.tasks.BackgroundTask
import channels.BufferOverflow
import flow.DataCollector
import flow.DataFlow
import functions.TwoArgFunction
import jobs.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A flow whose producer block sends into a channel; each collection starts the block in a new
 * producer and emits what it sends.
 */
class ChannelFlow(
    val block: TwoArgFunction,
    val context: CoroutineContext = EmptyCoroutineContext,
    val capacity: Int = -2,
    val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : DataFlow {

    override suspend fun collect(collector: DataCollector): Unit = suspendCoroutineUninterceptedOrReturn { c ->
        BackgroundTask(collector, this, null, 4).invoke(CoroutineScope { c.context }, c)
    }
}
