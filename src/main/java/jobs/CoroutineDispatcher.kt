package jobs

import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

// Runs continuations on its executor.
open class CoroutineDispatcher(val executor: Executor) : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = object : Continuation<T> {
        override val context: CoroutineContext
            get() = continuation.context

        override fun resumeWith(result: Result<T>) = executor.execute { continuation.resumeWith(result) }
    }
}

/** Resumes a continuation kept for later through its own context's interceptor, or at once without one. */
fun <T> Continuation<T>.resumeInContext(result: Result<T>) =
    (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).resumeWith(result)
