/*
 * Tests flow operators built as Dispatcher objects over DataFlow sources: a start action, dropping
 * and taking items by predicate, catching upstream errors, and a completion action. Each run
 * collects in a fresh coroutine and returns the failure it ended with, while emitted items gather
 * in one list per test.
 */
package dispatch

import actions.CompletionAction
import actions.StartAction
import filters.ItemPredicate
import flow.DataCollector
import flow.DataFlow
import guard.AbortException
import handlers.ErrorAction
import java.util.concurrent.CancellationException
import jobs.CompletableDeferredImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlowOperatorsTest {
    private val items = ArrayList<Any?>()
    private val sink = object : DataCollector {
        override suspend fun emit(value: Any?) { items.add(value) }
    }

    /**
     * Every source here finishes without suspending, so result is set before startCoroutine
     * returns.
     */
    private fun run(flow: DataFlow, to: DataCollector = sink, context: CoroutineContext = EmptyCoroutineContext): Throwable? {
        var result: Result<Unit>? = null
        suspend { flow.collect(to) }.startCoroutine(Continuation(context) { result = it })
        return result!!.exceptionOrNull()
    }

    /**
     * Emits each given value in order, then throws fail if one was given.
     */
    private fun source(vararg xs: Any?, fail: Throwable? = null) = object : DataFlow {
        override suspend fun collect(collector: DataCollector) {
            xs.forEach { collector.emit(it) }
            if (fail != null) throw fail
        }
    }

    private fun test(f: (Any?) -> Boolean) = object : ItemPredicate {
        override suspend fun test(item: Any?) = f(item)
    }

    private fun onCompletion(up: DataFlow, f: suspend (DataCollector, Throwable?) -> Unit) =
        Dispatcher(5, up, object : CompletionAction {
            override suspend fun complete(collector: DataCollector, cause: Throwable?) = f(collector, cause)
        })

    @Test
    fun operatorsChain() {
        val start = Dispatcher(6, object : StartAction {
            override suspend fun invoke(collector: DataCollector) = collector.emit(1)
        }, source(2, 5, 1, 7, 9, 3))
        // Trace: the start action emits 1 ahead of 2, 5, 1, 7, 9, 3; the inner operator drops
        // leading items below 3, leaving 5, 1, 7, 9, 3, and the outer one passes items until the
        // first 9, giving 5, 1, 7.
        val taken = Dispatcher(9, Dispatcher(8, start, test { (it as Int) < 3 }), test { it != 9 })
        // With no failure the completion action gets a null cause and emits "end".
        assertEquals(null, run(onCompletion(taken) { c, cause -> c.emit(cause ?: "end") }))
        assertEquals(listOf(5, 1, 7, "end"), items)
    }

    @Test
    fun catchHandlesUpstreamFailuresOnly() {
        val handler = object : ErrorAction {
            override suspend fun handle(collector: DataCollector, error: Throwable) = collector.emit(error.message)
        }
        // The upstream failure is handled: its message is emitted after 1 and the collection ends
        // without error.
        assertEquals(null, run(Dispatcher(7, source(1, fail = IllegalStateException("up")), handler)))
        assertEquals(listOf(1, "up"), items)
        val down = IllegalStateException("down")
        val failing = object : DataCollector {
            override suspend fun emit(value: Any?) = throw down
        }
        // A failure thrown by the downstream collector passes through untouched.
        assertSame(down, run(Dispatcher(7, source(1), handler), failing))
        val cancelled = CancellationException()
        // A cancellation under a job context is rethrown without running the handler, so items
        // stay as they were.
        assertSame(cancelled, run(Dispatcher(7, source(fail = cancelled), handler), context = CompletableDeferredImpl(false)))
        assertEquals(listOf(1, "up"), items)
    }

    @Test
    fun takeWhileAbortsOnlyItsOwnCollection() {
        var pulled = 0
        val counted = Dispatcher(7, object : DataFlow {
            // pulled counts how many values the source produced.
            override suspend fun collect(collector: DataCollector) = (1..5).forEach { pulled++; collector.emit(it) }
        }, null)
        assertEquals(null, run(Dispatcher(9, counted, test { (it as Int) < 3 })))
        // Taking while below 3 keeps 1 and 2, and the source stops right after producing 3.
        assertEquals(listOf(1, 2) to 3, items to pulled)
        val abort = AbortException(Any())
        val aborting = object : DataCollector {
            override suspend fun emit(value: Any?) = throw abort
        }
        // An AbortException from a downstream collector is not taken as the operator's own stop
        // and is rethrown.
        assertSame(abort, run(Dispatcher(9, counted, test { true }), aborting))
    }

    @Test
    fun onCompletionSeesFailureAndRethrows() {
        val up = IllegalStateException("up")
        assertSame(up, run(onCompletion(source(1, fail = up)) { _, cause -> items.add(cause) }))
        // The completion action sees the upstream failure as its cause, and that failure is still
        // thrown afterwards.
        assertEquals(listOf(1, up), items)
        val own = IllegalArgumentException()
        assertSame(own, run(onCompletion(source(fail = up)) { _, _ -> throw own }))
        // When the action itself throws, its exception wins and carries the upstream failure as
        // suppressed.
        assertSame(up, own.suppressed.single())
        var kept: DataCollector? = null
        run(onCompletion(source()) { c, _ -> kept = c })
        // The collector handed to the completion action fails with IllegalStateException when used
        // after the flow ended.
        assertTrue(run(source(1), kept!!) is IllegalStateException)
    }
}
