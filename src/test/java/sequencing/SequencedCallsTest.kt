/*
 * Tests a sequencer built by Dispatcher(19): each submitAsync call starts only after the future of
 * the call before it completes, whether that call succeeded or failed. Call 1 returns gate, a
 * future the test completes by hand, and every other call returns an immediate future of its
 * value.
 */
package sequencing

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import com.google.common.util.concurrent.SettableFuture
import dispatch.Dispatcher
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SequencedCallsTest {
    private val sequencer = Dispatcher(19)
    private val ran = mutableListOf<Int>()
    private val gate = SettableFuture.create<Any?>()

    private fun submit(n: Int, result: Any? = n) =
        sequencer.submitAsync({ ran += n; if (n == 1) gate else Futures.immediateFuture(result) }, directExecutor())

    @Test
    fun callsRunInOrderAfterThePreviousCompletes() {
        val first = submit(1)
        val second = submit(2)
        // Call 2 waits while call 1's future is pending.
        assertEquals(listOf(1), ran)
        gate.setException(IllegalStateException())
        // A failed call still lets the next one run, and only the first future carries the
        // failure.
        assertEquals(listOf(1, 2), ran)
        assertThrows(ExecutionException::class.java) { first.get() }
        assertEquals(2, second.get())
    }

    @Test
    fun aLongChainRunsWholeWhenItsFirstCallCompletes() {
        val futures = (1..1000).map { submit(it) }
        gate.set(null)
        // Completing the first call runs all 1000 in order before set returns.
        assertEquals((1..1000).toList(), ran)
        assertEquals((2..1000).toList(), futures.drop(1).map { it.get(1, TimeUnit.SECONDS) })
    }

    @Test
    fun cancelledTurnIsNotRun() {
        submit(1)
        val second = submit(2)
        val third = submit(3)
        // Cancelled before its turn, call 2 is skipped and call 3 runs straight after call 1.
        second.cancel(false)
        gate.set(null)
        assertEquals(listOf(1, 3), ran)
        assertTrue(second.isCancelled)
        assertEquals(3, third.get())
    }
}
