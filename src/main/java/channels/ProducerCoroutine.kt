package channels

import continuations.Continuation
import functions.TwoArgFunction
import jobs.Builders
import jobs.CompletableDeferredImpl
import jobs.CoroutineScope
import jobs.CoroutineStart
import kotlin.coroutines.CoroutineContext

// A coroutine that sends into its channel and closes it when its body ends; cancelling the job in
// its context cancels the channel.
class ProducerCoroutine(override val context: CoroutineContext, val channel: BufferedChannel) : Continuation, CoroutineScope {

    init {
        val job = context[CompletableDeferredImpl]
        job?.invokeOnCompletion { if (job.isCancelled) channel.cancel(null) }
    }

    override fun coroutineContext(): CoroutineContext = context

    fun start(start: CoroutineStart, receiver: Any?, block: TwoArgFunction) {
        Builders.start(context, receiver, block, this)
    }

    override fun resumeWith(result: Result<Any?>) {
        channel.close(result.exceptionOrNull())
    }
}
