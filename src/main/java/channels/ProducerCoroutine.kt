package channels

import continuations.Continuation
import functions.TwoArgFunction
import jobs.Builders
import jobs.CoroutineScope
import jobs.CoroutineStart
import kotlin.coroutines.CoroutineContext

// A coroutine that sends into its channel and closes it when its body ends.
class ProducerCoroutine(override val context: CoroutineContext, val channel: BufferedChannel) : Continuation, CoroutineScope {

    override fun coroutineContext(): CoroutineContext = context

    fun start(start: CoroutineStart, receiver: Any?, block: TwoArgFunction) {
        Builders.start(context, receiver, block, this)
    }

    override fun resumeWith(result: Result<Any?>) {
        channel.close(result.exceptionOrNull())
    }
}
