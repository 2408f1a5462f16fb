package replies

import adapters.CallbackAdapter

// Kind 3: reads "handled" from the engine's answer map; a missing or null answer means unhandled.
class ReplyHandler(val kind: Int, val target: Any?) {
    fun reply(answer: Any?) {
        val handled = (answer as? Map<*, *>)?.get("handled") as? Boolean ?: false
        (target as CallbackAdapter).onReply(handled)
    }
}
