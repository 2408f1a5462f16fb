package sequencing

/** Runs the call and completes task with the outcome of the future it returns. */
class AsyncCallTask(val task: TrustedTask, val call: AsyncCall) : Runnable {
    override fun run() {
        try {
            task.setFuture(call.call())
        } catch (t: Throwable) {
            task.setException(t)
        }
    }
}
