package messaging

import replies.ReplyHandler

class MessageChannel {
    fun send(message: Any?, reply: ReplyHandler?): Unit = TODO()
}
