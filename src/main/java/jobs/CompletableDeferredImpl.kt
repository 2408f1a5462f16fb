/*
 * The value completes once, under its own lock. Whichever of complete, completeExceptionally or
 * cancel comes first wins, and later calls return false. Waiters are resumed outside the lock
 * through their context's interceptor. Completion callbacks are wrapped in continuations with an
 * empty context, so they run on the completing thread.
 */
package jobs

import continuations.Continuation
import core.Failure
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A value that completes once, with a result or a failure; in a context it is the coroutine's job,
 * and a CancellationException failure means cancelled.
 */
class CompletableDeferredImpl(active: Boolean) : AbstractCoroutineContextElement(CompletableDeferredImpl) {

    companion object Key : CoroutineContext.Key<CompletableDeferredImpl>

    /**
     * Inactive creation starts already cancelled, with done set and no waiters.
     */
    private var outcome: Any? = if (active) null else Failure(CancellationException())
    private var done = !active
    private val waiters = ArrayList<Continuation>()

    val isCancelled: Boolean
        @Synchronized get() = (outcome as? Failure)?.exception is CancellationException

    fun initParentJob(parent: CompletableDeferredImpl?) {
        // Only a cancelled parent cancels this job; a parent's value or other failure is ignored.
        parent?.invokeOnCompletion { if (parent.isCancelled) cancel() }
    }

    fun complete(value: Any?): Boolean = finish(value)

    fun completeExceptionally(exception: Throwable): Boolean = finish(Failure(exception))

    fun cancel(): Boolean = finish(Failure(CancellationException("Job was cancelled")))

    fun invokeOnCompletion(action: () -> Unit) {
        // When the value is already done, the action runs at once on the caller's thread instead
        // of being queued.
        val waiting = synchronized(this) { !done && waiters.add(kotlin.coroutines.Continuation(kotlin.coroutines.EmptyCoroutineContext) { action() }) }
        if (!waiting) action()
    }

    /** Answers the value, throws the failure, or suspends the continuation until one is set. */
    fun awaitInternal(continuation: Continuation): Any? {
        val result = synchronized(this) {
            if (!done) {
                waiters.add(continuation)
                return COROUTINE_SUSPENDED
            }
            outcome
        }
        // A stored Failure is thrown directly; any other outcome, including null, is returned as
        // the value.
        if (result is Failure) throw result.exception
        return result
    }

    private fun finish(value: Any?): Boolean {
        val resumed = synchronized(this) {
            if (done) return false
            done = true
            outcome = value
            ArrayList(waiters).also { waiters.clear() }
        }
        val result = if (value is Failure) Result.failure(value.exception) else Result.success(value)
        resumed.forEach { it.resumeInContext(result) }
        return true
    }
}
