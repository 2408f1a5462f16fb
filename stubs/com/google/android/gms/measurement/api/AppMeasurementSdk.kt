// Stands in for the measurement SDK: it keeps the registered event listeners and hands each
// logged event to them.
package com.google.android.gms.measurement.api

import analytics.EventListenerAdapter
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class AppMeasurementSdk {
    private val listeners = CopyOnWriteArrayList<EventListenerAdapter>()

    fun a(listener: EventListenerAdapter) {
        listeners.addIfAbsent(listener)
    }

    fun logEvent(origin: String, name: String, params: Bundle) {
        for (listener in listeners) listener.onEvent(origin, name, params)
    }
}
