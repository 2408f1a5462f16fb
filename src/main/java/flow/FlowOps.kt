package flow

import actions.CompletionAction

object FlowOps {
    suspend fun runCompletionAction(collector: DataCollector, action: CompletionAction, cause: Throwable): Unit = TODO()
    suspend fun collectCatching(upstream: DataFlow, collector: DataCollector): Throwable? = TODO()
}
