package channels

import com.google.android.gms.internal.measurement.of
import continuations.Continuation
import java.util.concurrent.CancellationException
import jobs.resumeInContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A channel holding up to capacity elements. A suspended sender's element waits at the tail of
 * the buffer, so there are always as many waiting senders as elements past the capacity.
 */
class BufferedChannel(val capacity: Int, val onBufferOverflow: BufferOverflow) {

    private val buffer = ArrayDeque<Any?>()
    private val senders = ArrayDeque<Continuation>()
    private val receivers = ArrayDeque<Continuation>()
    private val closeActions = ArrayList<() -> Unit>()
    private var closed: ClosedResult? = null

    /** Unit when the element was taken or dropped by the overflow policy, else a FailedResult. */
    fun trySend(element: Any?): Any? = offer(element, null)

    fun send(element: Any?, completion: Continuation): Any? {
        val result = offer(element, completion)
        if (result is ClosedResult) throw result.cause ?: of("Channel was closed normally")
        return result
    }

    private fun offer(element: Any?, sender: Continuation?): Any? {
        val receiver = synchronized(this) {
            closed?.let { return it }
            if (receivers.isEmpty()) {
                if (buffer.size < capacity) {
                    buffer.addLast(element)
                } else when (onBufferOverflow) {
                    BufferOverflow.DROP_OLDEST -> if (capacity > 0) {
                        buffer.removeFirst()
                        buffer.addLast(element)
                    }
                    BufferOverflow.DROP_LATEST -> {}
                    BufferOverflow.SUSPEND -> {
                        if (sender == null) return FailedResult()
                        buffer.addLast(element)
                        senders.addLast(sender)
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            receivers.removeFirst()
        }
        receiver.resumeInContext(Result.success(element))
        return Unit
    }

    /** The next element, or the ClosedResult once the channel is closed and drained. */
    suspend fun receiveCatching(): Any? = suspendCoroutineUninterceptedOrReturn { receiver ->
        val element: Any?
        val sender = synchronized(this) {
            if (buffer.isEmpty()) {
                closed?.let { return@suspendCoroutineUninterceptedOrReturn it }
                receivers.addLast(receiver)
                return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            }
            element = buffer.removeFirst()
            senders.removeFirstOrNull()
        }
        sender?.resumeInContext(Result.success(Unit))
        element
    }

    /** Runs action when the channel closes; false, without running it, when it is closed already. */
    fun invokeOnClose(action: () -> Unit): Boolean = synchronized(this) {
        if (closed == null) closeActions.add(action)
        closed == null
    }

    /** No more elements are sent; receivers still get the buffered ones. */
    fun close(cause: Throwable?): Boolean {
        val result = ClosedResult(cause)
        val waiting: List<Continuation>
        val actions: List<() -> Unit>
        synchronized(this) {
            if (closed != null) return false
            closed = result
            waiting = receivers.toList().also { receivers.clear() }
            actions = closeActions.toList().also { closeActions.clear() }
        }
        waiting.forEach { it.resumeInContext(Result.success(result)) }
        actions.forEach { it() }
        return true
    }

    /** Closes the channel and drops what it holds; waiting senders fail with the cause. */
    fun cancel(cause: Throwable?) {
        val failure = cause ?: CancellationException("Channel was cancelled")
        close(failure)
        val dropped = synchronized(this) {
            buffer.clear()
            senders.toList().also { senders.clear() }
        }
        dropped.forEach { it.resumeInContext(Result.failure(failure)) }
    }
}
