/*
 * Tests ChannelFlow. Values a producer sends through its channel reach the collector in order,
 * while the buffer's capacity and overflow policy decide which values survive. The producer and
 * collector can run on different dispatchers, and cancellation or a producer failure ends the
 * collection. The producer block is a hand-written TwoArgFunction driving the channel directly,
 * and each collection starts synchronously with its outcome read later through a lambda.
 */
package flows

import channels.BufferOverflow
import channels.ProducerCoroutine
import flow.DataCollector
import functions.TwoArgFunction
import java.util.concurrent.CancellationException
import jobs.CompletableDeferredImpl
import jobs.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelFlowTest {

    /** A producer block that sends the values, then fails with failure when there is one. */
    private fun sending(values: List<Any?>, failure: Throwable? = null) = object : TwoArgFunction {
        override fun invoke(first: Any?, second: Any?): Any? {
            // The producer coroutine arrives first, and the continuation to resume when the block
            // ends arrives second.
            val producer = first as ProducerCoroutine
            @Suppress("UNCHECKED_CAST")
            return (suspend {
                // Each send may suspend the block, which then resumes through c once the channel
                // takes the value.
                values.forEach { value -> suspendCoroutineUninterceptedOrReturn<Any?> { c -> producer.channel.send(value, c) } }
                if (failure != null) throw failure
            }).startCoroutineUninterceptedOrReturn(second as Continuation<Any?>)
        }
    }

    private fun collect(flow: ChannelFlow, context: CoroutineContext = EmptyCoroutineContext): Pair<List<Any?>, () -> Result<Unit>?> {
        val received = ArrayList<Any?>()
        var outcome: Result<Unit>? = null
        suspend {
            flow.collect(object : DataCollector {
                override suspend fun emit(value: Any?) {
                    received.add(value)
                }
            })
        }.startCoroutine(Continuation(context) { outcome = it })
        // outcome is read through a lambda because with queuing dispatchers it is set only after
        // collect returns.
        return received to { outcome }
    }

    @Test
    fun everySentValueReachesTheCollectorInOrder() {
        val (received, outcome) = collect(ChannelFlow(sending((1..100).toList())))
        assertEquals((1..100).toList(), received)
        assertEquals(true, outcome()?.isSuccess)
    }

    @Test
    fun capacityAndOverflowAreHonoured() {
        // Capacity 0 loses nothing, since each send waits for the collector.
        assertEquals(listOf(1, 2, 3), collect(ChannelFlow(sending(listOf(1, 2, 3)), capacity = 0)).first)
        // With one slot dropping the oldest only 3 is received; with two slots dropping the
        // latest, 1 and 2 are.
        assertEquals(listOf(3), collect(ChannelFlow(sending(listOf(1, 2, 3)), capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)).first)
        assertEquals(listOf(1, 2), collect(ChannelFlow(sending(listOf(1, 2, 3)), capacity = 2, onBufferOverflow = BufferOverflow.DROP_LATEST)).first)
        // This capacity still delivers the single value.
        assertEquals(listOf(1), collect(ChannelFlow(sending(listOf(1)), capacity = -3)).first)
    }

    @Test
    fun valuesAreEmittedOnTheCollectorsDispatcherWhileTheProducerRunsOn() {
        val producerTasks = ArrayList<Runnable>()
        val collectorTasks = ArrayList<Runnable>()
        val flow = ChannelFlow(sending((1..6).toList()), CoroutineDispatcher { producerTasks += it }, 1, BufferOverflow.DROP_OLDEST)
        val received = collect(flow, CoroutineDispatcher { collectorTasks += it }).first
        // Runs the collector's queued work, then the producer's, then the collector's again.
        for (tasks in listOf(collectorTasks, producerTasks, collectorTasks)) while (tasks.isNotEmpty()) tasks.removeAt(0).run()
        // 1 is taken before the producer's burst, and of 2 to 6 the one-slot buffer keeps only 6.
        assertEquals(listOf(1, 6), received)
    }

    @Test
    fun aCollectionCancelledAfterTheProducerFinishedEndsCancelled() {
        val tasks = ArrayList<Runnable>()
        val job = CompletableDeferredImpl(true)
        val (received, outcome) = collect(ChannelFlow(sending(listOf(1, 2, 3))), CoroutineDispatcher { tasks += it } + job)
        // After two steps 1 has been emitted, and the job is cancelled before the last step.
        repeat(2) { tasks.removeAt(0).run() }
        job.cancel()
        tasks.single().run()
        assertEquals(listOf(1), received)
        // Although the producer sent all values, the collection ends with CancellationException
        // and 2 and 3 are never emitted.
        assertTrue(outcome()?.exceptionOrNull() is CancellationException)
    }

    @Test
    fun aProducerFailureEndsTheCollectionAfterTheSentValues() {
        val failure = IllegalStateException("producer failed")
        val (received, outcome) = collect(ChannelFlow(sending(listOf(1, 2), failure)))
        // Both sent values arrive before the failure ends the collection with that same exception.
        assertEquals(listOf(1, 2), received)
        assertEquals(failure, outcome()?.exceptionOrNull())
    }
}
