package actions

import flow.DataCollector

// Runs after a flow ends: cause is null on success, else the upstream failure.
interface CompletionAction {
    suspend fun complete(collector: DataCollector, cause: Throwable?)
}
