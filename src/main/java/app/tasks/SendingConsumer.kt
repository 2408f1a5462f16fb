package app.tasks

import channels.ProducerCoroutine
import java.util.function.Consumer

// Kind 0: forwards each reported window layout into the producer's channel, never waiting.
class SendingConsumer(val kind: Int, val producer: ProducerCoroutine) : Consumer<Any?> {
    override fun accept(value: Any?) {
        producer.channel.trySend(value)
    }
}
