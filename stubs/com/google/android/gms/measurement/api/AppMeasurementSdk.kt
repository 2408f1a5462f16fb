package com.google.android.gms.measurement.api

import analytics.EventListenerAdapter

class AppMeasurementSdk {
    fun a(listener: EventListenerAdapter): Unit = TODO()
}
