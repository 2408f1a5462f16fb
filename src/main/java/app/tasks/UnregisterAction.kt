package app.tasks

class UnregisterAction(val kind: Int, val tracker: WindowTracker, val callback: SendingConsumer) : () -> Unit {
    override fun invoke(): Unit = TODO()
}
