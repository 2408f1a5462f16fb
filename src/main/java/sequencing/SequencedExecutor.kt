package sequencing

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** The run state of one sequenced task, and the executor its turn runs on. */
class SequencedExecutor(state: RunState) : AtomicReference<RunState>(state), Executor {
    companion object {
        val marker: Any? = null
    }
    var executor: Executor? = null
    var sequencer: Any? = null

    override fun execute(command: Runnable) {
        // A turn cancelled before it came is skipped.
        if (get() != RunState.CANCELLED) executor!!.execute(command)
    }
}
