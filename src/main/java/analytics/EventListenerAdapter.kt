package analytics

import android.os.Bundle
import dispatch.Dispatcher
import messaging.MeasurementListener

// Kind 0: passes the SDK's events on to a kind-23 Dispatcher's listener when their name is in its set.
class EventListenerAdapter(val kind: Int, val target: Dispatcher) {
    fun onEvent(origin: String, name: String, params: Bundle) {
        if ((target.primary as Set<*>).contains(name)) {
            (target.secondary as MeasurementListener).onEvent(origin, name, params)
        }
    }
}
