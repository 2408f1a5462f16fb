package tasks

import com.google.common.util.concurrent.ListenableFuture
import sequencing.SequencedExecutor
import sequencing.SettablePending
import sequencing.TrustedTask

class SequenceCleanup(val task: TrustedTask, val placeholder: SettablePending, val previous: ListenableFuture<*>, val future: ListenableFuture<*>, val executor: SequencedExecutor, val kind: Int) : Runnable {
    override fun run(): Unit = TODO()
}
