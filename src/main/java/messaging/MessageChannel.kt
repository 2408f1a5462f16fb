package messaging

import embedding.engine.EngineMessenger
import replies.ReplyHandler

// A named channel to the engine; the engine's answer to each message comes back through the reply.
class MessageChannel(val messenger: EngineMessenger, val name: String) {
    fun send(message: Any?, reply: ReplyHandler?) {
        messenger.send(name, message) { answer -> reply?.reply(answer) }
    }
}
