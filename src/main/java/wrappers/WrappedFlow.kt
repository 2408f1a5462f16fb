package wrappers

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
            else -> throw IllegalStateException("This is a bug in DataStore: unexpected state $value")
        }
    })
}
