package flow

import actions.CompletionAction
import java.util.concurrent.CancellationException
import jobs.CompletableDeferredImpl
import kotlin.coroutines.coroutineContext

object FlowOps {
    suspend fun runCompletionAction(collector: DataCollector, action: CompletionAction, cause: Throwable) {
        try {
            action.complete(collector, cause)
        } catch (e: Throwable) {
            // The action's own failure wins, but the upstream failure stays visible on it.
            if (e !== cause) e.addSuppressed(cause)
            throw e
        }
    }

    suspend fun collectCatching(upstream: DataFlow, collector: DataCollector): Throwable? {
        var downstreamFailure: Throwable? = null
        try {
            upstream.collect(object : DataCollector {
                override suspend fun emit(value: Any?) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        downstreamFailure = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            // Once the downstream has failed, or the collecting coroutine was cancelled, whatever
            // ends the upstream belongs to it.
            if (downstreamFailure != null || e is CancellationException && coroutineContext[CompletableDeferredImpl]?.isCancelled == true) throw e
            return e
        }
        return null
    }
}
