package tasks

import com.google.common.util.concurrent.ListenableFuture
import sequencing.RunState
import sequencing.SequencedExecutor
import sequencing.SettablePending
import sequencing.TrustedTask

/** Listener on a sequenced task and on the future handed to the caller. */
class SequenceCleanup(val task: TrustedTask, val placeholder: SettablePending, val previous: ListenableFuture<*>, val future: ListenableFuture<*>, val executor: SequencedExecutor, val kind: Int) : Runnable {
    override fun run() {
        if (task.isDone) {
            // The next submission waits on the placeholder; following previous keeps the order
            // even when this task was cancelled before its predecessor finished.
            placeholder.setFuture(previous)
        } else if (future.isCancelled && executor.compareAndSet(RunState.NOT_RUN, RunState.CANCELLED)) {
            task.cancel(false)
        }
    }
}
