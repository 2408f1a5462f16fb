package flow

// A collector that holds an exception and throws it on emit.
class FailingCollector(val exception: Throwable) : DataCollector {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
