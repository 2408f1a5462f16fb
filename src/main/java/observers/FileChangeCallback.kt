package observers

import channels.ProducerCoroutine
import core.UnitValue
import java.io.File

// Kind 2: an event of the directory observer that names this file sends Unit to the producer.
class FileChangeCallback(val kind: Int, val file: File, val producer: ProducerCoroutine) {
    fun onChange(path: String?) {
        if (path == file.name) producer.channel.trySend(UnitValue.INSTANCE)
    }
}
