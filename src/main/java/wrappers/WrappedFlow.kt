package wrappers

import com.google.android.gms.internal.measurement.j1_2
import datastore.Data
import datastore.ReadException
import flow.DataCollector
import flow.DataFlow

// Maps a DataStore's states to their values; a read failure is thrown.
class WrappedFlow(val upstream: DataFlow) : DataFlow {

    override suspend fun collect(collector: DataCollector) = upstream.collect(object : DataCollector {
        override suspend fun emit(value: Any?) = when (value) {
            is Data -> collector.emit(value.value)
            is ReadException -> throw value.readException
            else -> j1_2.p("This is a bug in DataStore: unexpected state $value")
        }
    })
}
