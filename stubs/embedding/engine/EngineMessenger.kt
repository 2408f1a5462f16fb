// Stands in for the Flutter engine's side of a message channel: each message sent on a channel name
// goes to the handler the host registered for that name, and its answer (null without a handler)
// goes back to the sender's reply.
package embedding.engine

import java.util.concurrent.ConcurrentHashMap

class EngineMessenger {
    private val handlers = ConcurrentHashMap<String, (Any?) -> Any?>()

    fun setMessageHandler(name: String, handler: (Any?) -> Any?) {
        handlers[name] = handler
    }

    fun send(name: String, message: Any?, reply: (Any?) -> Unit) {
        reply(handlers[name]?.invoke(message))
    }
}
