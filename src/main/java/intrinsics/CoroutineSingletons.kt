package intrinsics

class CoroutineSingletons {
    companion object {
        // The very marker that kotlin's own suspend functions return.
        val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
}
