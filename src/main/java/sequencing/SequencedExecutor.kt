package sequencing

import dispatch.Dispatcher
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import queues.WorkQueue

/** The run state of one sequenced task, and the executor its turn runs on. */
class SequencedExecutor(state: RunState) : AtomicReference<RunState>(state), Executor {
    var executor: Executor? = null
    var sequencer: Any? = null

    override fun execute(command: Runnable) {
        // A turn cancelled before it came is skipped. One that would start nested inside the
        // sequencer's running task waits in its queue until that task returns.
        if (get() == RunState.CANCELLED) return
        val queue = (sequencer as Dispatcher).secondary as WorkQueue
        if (!queue.defer(command, executor!!)) executor!!.execute { queue.run(command) }
    }
}
