package datastore

import actions.CompletionAction
import continuations.Continuation
import flow.DataCollector

// Ends the following of a store's state flow; this single-process store has nothing to release.
class DataFlowCompletion(val store: DataStoreImpl, completion: Continuation?) : CompletionAction {
    override suspend fun complete(collector: DataCollector, cause: Throwable?) {}
}
