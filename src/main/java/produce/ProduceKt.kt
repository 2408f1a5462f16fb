package produce

import channels.ProducerCoroutine
import continuations.Continuation
import core.UnitValue
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume

object ProduceKt {
    /** Suspends until the producer's channel closes, then runs onClose. */
    fun awaitClose(producer: ProducerCoroutine, onClose: () -> Unit, completion: Continuation): Any? {
        if (producer.channel.invokeOnClose {
                onClose()
                completion.resume(UnitValue.INSTANCE)
            }) {
            return COROUTINE_SUSPENDED
        }
        onClose()
        return UnitValue.INSTANCE
    }
}
