package datastore

import actions.StartAction
import continuations.Continuation
import flow.DataCollector
import functions.TwoArgFunction

/**
 * Kind 2 is the first read of a data flow, run on the store's scope: it answers the store's State.
 * Kind 0 starts the following of its state flow: the first read has filled the cache already, so
 * there is nothing to set up in this single-process store.
 */
class StoreLambda(val store: DataStoreImpl, completion: Continuation?, val kind: Int) : TwoArgFunction, StartAction {

    override fun invoke(first: Any?, second: Any?): Any? = store.readState()

    override suspend fun invoke(collector: DataCollector) {}
}
