package work

import app.storage.Dispatcher
import continuations.Continuation
import datastore.UpdateMessage
import flows.ChannelFlow
import functions.TwoArgFunction
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Kind 7 is a channel flow's producer body: it runs the flow's block in the producer. Kind 13 is
 * the write actor's consumer: it serves queued updates until none remains.
 */
class SuspendTask(val captured: Any?, completion: Continuation?, val kind: Int) : TwoArgFunction {

    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        7 -> (captured as ChannelFlow).block.invoke(first, second)
        else -> (suspend { consume(captured as Dispatcher) }).startCoroutineUninterceptedOrReturn(second as Continuation)
    }

    private suspend fun consume(actor: Dispatcher) {
        do {
            actor.store.handleUpdate(actor.messageQueue.receiveCatching() as UpdateMessage)
        } while (actor.remainingMessages.counter.decrementAndGet() != 0)
    }
}
