package app.storage

import channels.BufferOverflow
import channels.BufferedChannel
import datastore.DataStoreImpl
import jobs.CoroutineScope
import java.util.concurrent.atomic.AtomicInteger
import wrappers.AtomicCounter

// A DataStore's write actor: queued updates, how many are pending, and the scope its consumer runs in.
class Dispatcher(val store: DataStoreImpl) {
    val messageQueue = BufferedChannel(Int.MAX_VALUE, BufferOverflow.SUSPEND)
    val remainingMessages = AtomicCounter(AtomicInteger())
    val scope: CoroutineScope = store.scope
}
