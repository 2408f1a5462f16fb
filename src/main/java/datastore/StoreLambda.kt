package datastore

import actions.StartAction
import continuations.Continuation
import flow.DataCollector
import functions.TwoArgFunction

/**
 * Kind 2 is the first read of a data flow, run on the store's scope: it answers the store's State.
 * Kind 0 starts the following of its state flow, counting one more collector.
 */
class StoreLambda(val store: DataStoreImpl, completion: Continuation?, val kind: Int) : TwoArgFunction, StartAction {

    override fun invoke(first: Any?, second: Any?): Any? = store.readState()

    override suspend fun invoke(collector: DataCollector) {
        store.collectors.incrementAndGet()
    }
}
