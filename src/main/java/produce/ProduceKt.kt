/*
 * Suspends a producer until its channel closes. The close handler runs onClose and then resumes
 * the caller with Unit. If the handler cannot be registered, onClose runs at once and Unit is
 * returned directly.
 */
package produce

import channels.ProducerCoroutine
import continuations.Continuation
import core.UnitValue
import jobs.resumeInContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object ProduceKt {
    /** Suspends until the producer's channel closes, then runs onClose. */
    fun awaitClose(producer: ProducerCoroutine, onClose: () -> Unit, completion: Continuation): Any? {
        if (producer.channel.invokeOnClose {
                onClose()
                completion.resumeInContext(Result.success(UnitValue.INSTANCE))
            }) {
            return COROUTINE_SUSPENDED
        }
        onClose()
        return UnitValue.INSTANCE
    }
}
