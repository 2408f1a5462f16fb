package queues

import java.util.concurrent.Executor

/**
 * A sequencer's tasks that would start nested inside one of its running tasks. It is confined to
 * the thread running that task, which starts what was queued, one after another, once it returns.
 */
class WorkQueue(val kind: Int) {
    @Volatile
    private var thread: Thread? = null
    private val pending = ArrayDeque<Runnable>()

    /** On the thread running a task of this queue, keeps command to start after it; else false. */
    fun defer(command: Runnable, executor: Executor): Boolean {
        if (thread !== Thread.currentThread()) return false
        pending.addLast(Runnable { executor.execute(command) })
        return true
    }

    /**
     * Runs task on this thread, then what was deferred meanwhile; runs it alone when another
     * thread holds the queue.
     */
    fun run(task: Runnable) {
        if (!claim()) return task.run()
        try {
            task.run()
            while (true) (pending.removeFirstOrNull() ?: break).run()
        } finally {
            thread = null
        }
    }

    @Synchronized
    private fun claim(): Boolean = (thread == null).also { if (it) thread = Thread.currentThread() }
}
