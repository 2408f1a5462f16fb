package datastore

import actions.CompletionAction
import continuations.Continuation
import flow.DataCollector

// Ends the following of a store's state flow, counting one collector less.
class DataFlowCompletion(val store: DataStoreImpl, completion: Continuation?) : CompletionAction {
    override suspend fun complete(collector: DataCollector, cause: Throwable?) {
        store.collectors.decrementAndGet()
    }
}
