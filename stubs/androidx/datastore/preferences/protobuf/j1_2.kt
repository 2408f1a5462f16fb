// Stand-in for a helper of the DataStore library, which no registry serves under this name.
package androidx.datastore.preferences.protobuf

import channels.BufferOverflow
import channels.BufferedChannel

// Makes a producer's channel: -1 conflated, -2 the default buffer of 64, 0 rendezvous.
class j1_2 {
    companion object {
        @JvmStatic
        fun a(capacity: Int, onBufferOverflow: BufferOverflow, flags: Int): BufferedChannel = when {
            capacity == -1 -> BufferedChannel(1, BufferOverflow.DROP_OLDEST)
            capacity == -2 -> BufferedChannel(64, onBufferOverflow)
            capacity == 0 && onBufferOverflow != BufferOverflow.SUSPEND -> BufferedChannel(1, onBufferOverflow)
            capacity >= 0 -> BufferedChannel(capacity, onBufferOverflow)
            else -> throw IllegalArgumentException("Invalid channel capacity: $capacity")
        }
    }
}
