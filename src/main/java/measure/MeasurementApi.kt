/*
 * Adapts the platform's callback-style registerSource to a coroutine. The wrapper passes a
 * receiver that resumes the given continuation with Unit on success or with the exception on
 * error. It then returns the suspended marker, so the caller waits for that resume. The receiver
 * runs on the same-thread executor, that is, on whatever thread the manager answers.
 */
package measure

import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import app.concurrent.DirectExecutor
import continuations.Continuation
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// The platform MeasurementManager's registerSource, e.g. `SourceRegistrar(MeasurementManager.get(context)::registerSource)`.
fun interface SourceRegistrar {
    fun registerSource(uri: Uri, inputEvent: InputEvent?, executor: Executor, receiver: OutcomeReceiver<Any, Exception>)
}

// Lets a coroutine wait for the manager's answer.
class MeasurementManagerWrapper(private val manager: SourceRegistrar) {
    fun registerSource(uri: Uri, inputEvent: InputEvent?, continuation: Continuation): Any? {
        manager.registerSource(uri, inputEvent, DirectExecutor.SAME_THREAD, object : OutcomeReceiver<Any, Exception> {
            override fun onResult(result: Any) = continuation.resume(Unit)
            override fun onError(error: Exception) = continuation.resumeWithException(error)
        })
        return COROUTINE_SUSPENDED
    }
}

class MeasurementApi(val manager: MeasurementManagerWrapper)
