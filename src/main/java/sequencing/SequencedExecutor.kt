package sequencing

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class SequencedExecutor(state: RunState) : AtomicReference<RunState>(state), Executor {
    companion object {
        val marker: Any? = null
    }
    var executor: Executor? = null
    var sequencer: Any? = null
    override fun execute(command: Runnable): Unit = TODO()
}
