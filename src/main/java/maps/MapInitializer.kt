package maps

import continuations.Continuation
import initializer.MapsSdk
import kotlin.coroutines.resume

class MapInitializer(val context: Any?) {
    var initialized = false

    // The SDK's answer: the pending call is resumed with the renderer's name.
    fun onMapsSdkInitialized(renderer: MapsSdk.Renderer) {
        initialized = true
        val continuation = pendingContinuation
        pendingContinuation = null
        continuation?.resume(renderer.name)
    }

    companion object {
        var pendingContinuation: Continuation? = null
    }
}
