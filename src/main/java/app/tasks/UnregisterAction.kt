package app.tasks

// Kind 0: the close action that removes the window-layout callback from the tracker's adapter.
class UnregisterAction(val kind: Int, val tracker: WindowTracker, val callback: SendingConsumer) : () -> Unit {
    override fun invoke() {
        tracker.adapter.removeListener(callback)
    }
}
