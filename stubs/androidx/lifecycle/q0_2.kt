// Stand-in for a class of the lifecycle library, which no registry serves under this name.
package androidx.lifecycle

import datastore.MulticastFileObserver
import datastore.ObserverHandle

// Kind 2: removes a file listener from its directory's observer, which stops watching once none is left.
class q0_2(val kind: Int, val arg: Any?) : () -> Unit {
    override fun invoke() {
        val handle = arg as ObserverHandle
        synchronized(MulticastFileObserver.lock) {
            val observer = MulticastFileObserver.observers[handle.path] ?: return
            observer.listeners.remove(handle.listener)
            if (observer.listeners.isEmpty()) observer.stopWatching()
        }
    }
}
