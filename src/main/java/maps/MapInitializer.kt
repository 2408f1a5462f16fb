package maps

import continuations.Continuation

class MapInitializer(val context: Any?) {
    var initialized = false

    companion object {
        var pendingContinuation: Continuation? = null
    }
}
