/*
 * Exercises a file-backed store. Its data flow yields the stored value and then each update, and
 * updates are written to a file under a temporary folder and applied one after another. Read and
 * transform failures reach the caller, and closing or cancelling ends collection. Coroutines are
 * started with startCoroutine and a Continuation callback, so with an empty context everything up
 * to the first suspension runs before the call returns. Dispatchers that only queue Runnables let
 * a test run each step by hand and check state in between, and the last two tests cover file
 * watching through ChannelFlow and the per-directory MulticastFileObserver.
 */
package datastore

import app.tasks.BackgroundTask
import flow.DataCollector
import flows.ChannelFlow
import functions.TwoArgFunction
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jobs.CompletableDeferredImpl
import jobs.CoroutineDispatcher
import jobs.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import lambdas.SuspendLambda
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {

    /**
     * A fresh root per test means the settings file starts absent, and a first read then yields
     * the value "a" given to the store.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Thrown from a collector to end collection after a set count; a Stop outcome shows the flow
     * did not end by itself.
     */
    private class Stop : RuntimeException()

    /** A transform that appends suffix, or fails when it is null. */
    private class Append(val suffix: String?) : SuspendLambda(2, null), TwoArgFunction {
        // The context of the continuation the store passes in, so a test can check which
        // dispatcher the transform ran under.
        var seen: CoroutineContext? = null
        override fun invoke(first: Any?, second: Any?): Any? {
            seen = (second as Continuation<*>).context
            // Returns without suspending: current value "a" with suffix "b" gives "ab", while a
            // null suffix throws IOException instead.
            return "$first${suffix ?: throw IOException("transform failed")}"
        }
        override fun invokeSuspend(result: Any?): Any? = result
    }

    /**
     * The latch lets a test on another thread wait until the collecting coroutine has ended.
     */
    private class Collected(val values: MutableList<Any?> = ArrayList(), var outcome: Result<Unit>? = null, val done: CountDownLatch = CountDownLatch(1))

    /** Collects flow on this thread until stopAfter values arrived. */
    private fun collect(flow: flow.DataFlow, stopAfter: Int, context: CoroutineContext = EmptyCoroutineContext) = Collected().also { c ->
        suspend {
            flow.collect(object : DataCollector {
                override suspend fun emit(value: Any?) {
                    c.values.add(value)
                    // Failing here ends the collection with Stop as its outcome once stopAfter
                    // values are in.
                    if (c.values.size == stopAfter) throw Stop()
                }
            })
        }.startCoroutine(Continuation(context) {
            // Runs only when the collection ends; until then outcome stays null and values holds
            // what arrived before the coroutine suspended.
            c.outcome = it
            c.done.countDown()
        })
    }

    /**
     * Returns null while the update is still suspended, as when the store's dispatcher only queues
     * work; with an empty scope the update finishes before this returns.
     */
    private fun update(store: DataStoreImpl, suffix: String?): Result<Any?>? {
        var outcome: Result<Any?>? = null
        suspend { store.updateData(Append(suffix)) }.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        return outcome
    }

    private fun store(scope: CoroutineScope = CoroutineScope { EmptyCoroutineContext }) = DataStoreImpl(File(folder.root, "settings"), "a", scope)

    @Test
    fun readingGivesTheStoredValueThenEachUpdate() {
        val store = store()
        // Gets "a" at once and stays suspended; the update then delivers "ab" inline, which
        // reaches the count of 2 and ends the collection with Stop.
        val read = collect(store.data, stopAfter = 2)
        assertEquals(listOf("a"), read.values)
        update(store, "b")
        assertEquals(listOf("a", "ab"), read.values)
        assertTrue(read.outcome?.exceptionOrNull() is Stop)
    }

    @Test
    fun anUpdateIsWrittenToTheFileAndAFailedOneChangesNothing() {
        assertEquals("ab", update(store(), "b")?.getOrNull())
        // A second store on the same file reads back "ab", and its failing update leaves that
        // value in place.
        val reopened = store()
        assertTrue(update(reopened, null)?.exceptionOrNull() is IOException)
        assertEquals(listOf("ab"), collect(reopened.data, stopAfter = 1).values)
    }

    @Test
    fun concurrentUpdatesApplyInOrderOnOneConsumer() {
        val queued = ArrayList<Runnable>()
        val store = store(CoroutineScope { CoroutineDispatcher { queued.add(it) } })
        val results = ArrayList<Any?>()
        for (suffix in listOf("1", "2")) {
            suspend { store.updateData(Append(suffix)) }.startCoroutine(Continuation(EmptyCoroutineContext) { results.add(it.getOrThrow()) })
        }
        // Two updates started before any queued work ran still leave a single task, so one
        // consumer serves both.
        assertEquals(1, queued.size)
        queued.removeAt(0).run()
        // Applied in submission order: "a" plus "1" gives "a1", then "a1" plus "2" gives "a12".
        assertEquals(listOf("a1", "a12"), results)
    }

    @Test
    fun anUpdateRunsItsTransformInTheCallersContextAndAnswersOnItsDispatcher() {
        val tasks = ArrayList<Runnable>()
        val caller = CoroutineDispatcher { tasks += it }
        val append = Append("b")
        var answer: Any? = null
        // The caller's dispatcher also only queues, so each step of the update waits until a task
        // is run.
        suspend { store().updateData(append) }.startCoroutine(Continuation(caller) { answer = it.getOrThrow() })
        repeat(2) { tasks.removeAt(0).run() }
        // After two tasks the transform has run with the caller's dispatcher in its context, but
        // the answer is still pending until the last task resumes the caller with "ab".
        assertSame(caller, append.seen!![ContinuationInterceptor])
        assertEquals(null, answer)
        tasks.single().run()
        assertEquals("ab", answer)
    }

    @Test
    fun aReadFailureIsThrownAndReadAgainOnlyForAnUpdateThatSawIt() {
        val file = File(folder.root, "settings")
        file.writeText("not a stored value")
        val failed = store()
        // Unparseable content fails the read with IOException.
        assertTrue(collect(failed.data, stopAfter = 1).outcome?.exceptionOrNull() is IOException)
        file.delete()
        // Once the file is deleted, the same store updates from the initial "a", so the earlier
        // read failure was not kept for this update.
        assertEquals("ab", update(failed, "b")?.getOrNull())

        file.writeText("not a stored value")
        val tasks = ArrayList<Runnable>()
        val queued = store(CoroutineScope { CoroutineDispatcher { tasks += it } })
        var answer: Result<Any?>? = null
        suspend { queued.updateData(Append("c")) }.startCoroutine(Continuation(EmptyCoroutineContext) { answer = it })
        // The read starts after the update was queued, and the task at index 1 is run before the
        // one left at index 0.
        collect(queued.data, stopAfter = 1)
        tasks.removeAt(1).run()
        file.delete()
        // The file is gone before this last task runs, yet the update still ends with IOException.
        tasks.single().run()
        assertTrue(answer?.exceptionOrNull() is IOException)
    }

    @Test
    fun aClosedStoreEndsItsData() {
        val job = CompletableDeferredImpl(true)
        // The store's scope is this job, so cancelling it closes the store.
        val read = collect(store(CoroutineScope { job }).data, stopAfter = 2)
        job.cancel()
        assertEquals(listOf("a"), read.values)
        // The reader ends successfully after only "a", not with an error.
        assertTrue(read.outcome!!.isSuccess)
    }

    @Test
    fun aCancelledReaderGetsNoLaterValue() {
        val store = store()
        val reader = CompletableDeferredImpl(true)
        // The reader's own context carries a job, separate from the store's scope.
        val read = collect(store.data, stopAfter = 2, reader)
        reader.cancel()
        update(store, "b")
        // The later update is not delivered, and the collection ends with CancellationException.
        assertEquals(listOf("a"), read.values)
        assertTrue(read.outcome?.exceptionOrNull() is CancellationException)
    }

    @Test
    fun watchingAFileSignalsAtOnceThenOnEachChangeWithOneObserverPerDirectory() {
        val files = listOf(File(folder.root, "one"), File(folder.root, "two"))
        // Watches two files in one directory; each collection receives one value at once, before
        // any change.
        val reads = files.indices.map { collect(ChannelFlow(BackgroundTask(files[it], null, 7)), stopAfter = 2) }
        assertEquals(listOf(1, 1), reads.map { it.values.size })
        // Observers are kept per canonical directory path, so both watches are listeners on the
        // same object.
        val observer = MulticastFileObserver.observers[folder.root.canonicalPath]!!
        assertEquals(2, observer.listeners.size)
        files[0].writeText("changed")
        // Changes arrive on another thread, so the test waits on the latch for the second value
        // and its Stop.
        assertTrue(reads[0].done.await(10, TimeUnit.SECONDS))
        assertSame(observer, MulticastFileObserver.observers[folder.root.canonicalPath])
        // The ended watch removes only its own listener, and the observer stays registered for the
        // other file.
        assertEquals(1, observer.listeners.size)
        files[1].writeText("changed")
        assertTrue(reads[1].done.await(10, TimeUnit.SECONDS))
        assertTrue(observer.listeners.isEmpty())
    }

    @Test
    fun aWatchCancelledBeforeItsProducerRanLeavesNoListener() {
        val tasks = ArrayList<Runnable>()
        val job = CompletableDeferredImpl(true)
        // Queues the collection's steps and gives it a job so it can be cancelled between them.
        collect(ChannelFlow(BackgroundTask(File(folder.root, "one"), null, 7)), stopAfter = 2, CoroutineDispatcher { tasks += it } + job)
        tasks.removeAt(0).run()
        // Cancelled after only the first step ran; the remaining steps are then drained.
        job.cancel()
        while (tasks.isNotEmpty()) tasks.removeAt(0).run()
        // The directory still has an observer entry, but no listener is left on it.
        assertTrue(MulticastFileObserver.observers[folder.root.canonicalPath]!!.listeners.isEmpty())
    }
}
