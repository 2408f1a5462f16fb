package sequencing

class AsyncCallTask(val task: TrustedTask, val call: AsyncCall) : Runnable {
    override fun run(): Unit = TODO()
}
