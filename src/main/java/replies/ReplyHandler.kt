package replies

class ReplyHandler(val kind: Int, val target: Any?) {
    fun reply(answer: Any?): Unit = TODO()
}
