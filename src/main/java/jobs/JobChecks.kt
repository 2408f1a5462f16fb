/*
 * Throws CancellationException when the context's job is cancelled; a context without a job never
 * throws.
 */
package jobs

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

object JobChecks {
    fun ensureActive(context: CoroutineContext) {
        if (context[CompletableDeferredImpl]?.isCancelled == true) throw CancellationException("Job was cancelled")
    }
}
