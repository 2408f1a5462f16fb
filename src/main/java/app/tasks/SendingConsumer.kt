package app.tasks

import channels.ProducerCoroutine
import java.util.function.Consumer

class SendingConsumer(val kind: Int, val producer: ProducerCoroutine) : Consumer<Any?> {
    override fun accept(value: Any?): Unit = TODO()
}
