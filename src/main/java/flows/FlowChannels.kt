/*
 * Drains a producer's channel into a collector and checks for cancellation before each receive. A
 * ClosedResult ends the loop, and its cause is rethrown when there is one. Any failure, from the
 * collector or from the channel, is recorded. With consume set, the channel is then cancelled with
 * that failure, which drops buffered elements and fails waiting senders.
 */
package flows

import channels.ClosedResult
import channels.ProducerCoroutine
import continuations.Continuation
import flow.DataCollector
import jobs.JobChecks
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object FlowChannels {
    /** Emits every element of the producer's channel; with consume, the channel is cancelled at the end. */
    fun emitAllImpl(collector: DataCollector, producer: ProducerCoroutine, consume: Boolean, completion: Continuation): Any? =
        (suspend { emitAll(collector, producer, consume) }).startCoroutineUninterceptedOrReturn(completion)

    private suspend fun emitAll(collector: DataCollector, producer: ProducerCoroutine, consume: Boolean) {
        var failure: Throwable? = null
        try {
            while (true) {
                JobChecks.ensureActive(coroutineContext)
                val element = producer.channel.receiveCatching()
                if (element is ClosedResult) {
                    element.cause?.let { throw it }
                    return
                }
                collector.emit(element)
            }
        } catch (e: Throwable) {
            failure = e
            throw e
        } finally {
            // A normal end cancels with null, which cancel turns into a CancellationException.
            if (consume) producer.channel.cancel(failure)
        }
    }
}
