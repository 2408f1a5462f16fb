package jobs

import kotlin.coroutines.Continuation
import functions.TwoArgFunction
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object Builders {

    fun newCoroutineContext(scope: CoroutineScope?, context: CoroutineContext): CoroutineContext =
        (scope?.coroutineContext() ?: EmptyCoroutineContext) + context

    /** Starts block as a new coroutine of the scope, with a job of its own that it completes. */
    fun launch(scope: CoroutineScope, block: TwoArgFunction): CompletableDeferredImpl {
        val parent = scope.coroutineContext()
        val job = CompletableDeferredImpl(true)
        job.initParentJob(parent[CompletableDeferredImpl])
        val context = parent + job
        start(context, CoroutineScope { context }, block, Continuation<Any?>(context) { result ->
            result.fold({ job.complete(it) }, { job.completeExceptionally(it) })
        })
        return job
    }

    /** Runs block in the combined context; a new dispatcher runs it there and resumes on the caller's. */
    fun withContext(context: CoroutineContext, block: TwoArgFunction, completion: Continuation<Any?>): Any? {
        val callerDispatcher = completion.context[ContinuationInterceptor]
        val newContext = completion.context + context
        val newDispatcher = newContext[ContinuationInterceptor]
        if (newDispatcher === callerDispatcher) {
            return block.invoke(CoroutineScope { newContext }, Continuation<Any?>(newContext) { completion.resumeWith(it) })
        }
        start(newContext, CoroutineScope { newContext }, block, Continuation<Any?>(newContext) { completion.resumeInContext(it) })
        return COROUTINE_SUSPENDED
    }

    /** Invokes block with receiver on the context's dispatcher, or at once without one. */
    fun start(context: CoroutineContext, receiver: Any?, block: TwoArgFunction, completion: Continuation<Any?>) {
        val run = Runnable {
            try {
                val value = block.invoke(receiver, completion)
                if (value !== COROUTINE_SUSPENDED) completion.resume(value)
            } catch (e: Throwable) {
                completion.resumeWithException(e)
            }
        }
        val dispatcher = context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null) dispatcher.executor.execute(run) else run.run()
    }
}
