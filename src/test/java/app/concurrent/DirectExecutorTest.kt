/*
 * Checks two things about the direct executor. A task runs on the calling thread before execute
 * returns, and an exception thrown by the task propagates out of execute to the caller.
 */
package app.concurrent

import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DirectExecutorTest {

    @Test
    fun runsTheTaskInlineAndLetsItsExceptionReachTheCaller() {
        var ranOn: Thread? = null
        DirectExecutor.SAME_THREAD.execute { ranOn = Thread.currentThread() }
        assertSame(Thread.currentThread(), ranOn)
        assertThrows(IllegalStateException::class.java) { DirectExecutor().execute { throw IllegalStateException() } }
    }
}
