// Stand-in for the platform MeasurementManager and the system's AdServices measurement service
// behind it, which does not exist under Robolectric: it takes the manager's place as the
// SourceRegistrar that MeasurementManagerWrapper calls. It records each source registration and
// answers through the caller's executor; once told to refuse, it fails registrations with that error.
package measurementservice

import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import measure.SourceRegistrar
import java.util.concurrent.Executor

class MeasurementService : SourceRegistrar {
    val registrations = ArrayList<Pair<Uri, InputEvent?>>()
    private var refusal: Exception? = null

    fun refuse(error: Exception?) {
        refusal = error
    }

    override fun registerSource(uri: Uri, inputEvent: InputEvent?, executor: Executor, receiver: OutcomeReceiver<Any, Exception>) {
        val error = refusal
        if (error == null) synchronized(registrations) { registrations += uri to inputEvent }
        executor.execute { if (error == null) receiver.onResult(Any()) else receiver.onError(error) }
    }
}
