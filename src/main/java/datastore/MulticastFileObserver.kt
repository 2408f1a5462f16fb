package datastore

import android.os.FileObserver
import java.util.concurrent.CopyOnWriteArraySet
import observers.FileChangeCallback

// Watches one directory and hands each event to every listener of that directory.
class MulticastFileObserver(path: String) : FileObserver(path, CREATE or MODIFY or MOVED_TO) {

    val listeners: MutableSet<FileChangeCallback> = CopyOnWriteArraySet()

    override fun onEvent(event: Int, path: String?) {
        listeners.forEach { it.onChange(path) }
    }

    companion object {
        val lock = Any()
        val observers = HashMap<String, MulticastFileObserver>()
    }
}
