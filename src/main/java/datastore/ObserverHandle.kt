package datastore

import observers.FileChangeCallback

// One listener registration: the watched directory and the listener.
class ObserverHandle(val path: String, val listener: FileChangeCallback)
