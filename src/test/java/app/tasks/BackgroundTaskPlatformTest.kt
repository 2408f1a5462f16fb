/*
 * Drives BackgroundTask coroutines of four kinds under Robolectric and checks their platform
 * effects. A window-layout flow adds and removes a decor layout listener. Maps initialization
 * replies once with the renderer. Sharing starts a chooser built on the service's dispatcher, or
 * reports a failure. Attribution source registration completes or fails the job. Each task is
 * started by launch in an empty-context scope, and outcome reads a finished job's value or
 * rethrows its failure.
 */
package app.tasks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.concurrent.DirectExecutor
import app.storage.Wrapper
import callbacks.ErrorReporter
import flow.DataCollector
import flows.ChannelFlow
import functions.TwoArgFunction
import holders.ShareHolder
import jobs.Builders
import jobs.CompletableDeferredImpl
import jobs.CoroutineDispatcher
import jobs.CoroutineScope
import layout.WindowAdapter
import maps.MapInitializer
import measure.MeasurementApi
import measure.MeasurementManagerWrapper
import measurementservice.MeasurementService
import messages.RendererType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import share.ShareService
import sharing.ShareRequest
import sharing.ShareState
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskPlatformTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The assertions made right after each launch rely on the task running at once on this thread
     * until it first suspends.
     */
    private fun launch(task: TwoArgFunction) = Builders.launch(CoroutineScope { EmptyCoroutineContext }, task)

    // The job's value, or its failure thrown.
    private fun CompletableDeferredImpl.outcome() = awaitInternal(Continuation(EmptyCoroutineContext) {})

    /**
     * Counts the decor's layout listeners through View's private listener fields; a view that
     * never had listener info counts as zero.
     */
    private fun layoutListeners(view: View): Int =
        ReflectionHelpers.getField<Any?>(view, "mListenerInfo")
            ?.let { ReflectionHelpers.getField<List<*>?>(it, "mOnLayoutChangeListeners") }?.size ?: 0

    @Test
    fun windowLayoutsArriveUntilCollectionStopsOrIsCancelledAndTheListenerIsRemoved() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val decor = activity.window.decorView
        // The count taken before collecting is the baseline, because the framework may already
        // hold layout listeners on the decor.
        val before = layoutListeners(decor)
        val values = ArrayList<Any?>()
        // A distinct exception that the collector throws on the second value, so the test can
        // check that exactly this exception ends the job.
        val stop = IllegalStateException("enough")
        val flow = ChannelFlow(BackgroundTask(WindowTracker(WindowAdapter()), activity, null, 0))
        val collect = object : TwoArgFunction {
            // Runs the collection as a suspend block on the job's continuation, which arrives as
            // the second argument.
            override fun invoke(first: Any?, second: Any?): Any? = (suspend {
                flow.collect(object : DataCollector {
                    override suspend fun emit(value: Any?) {
                        values += value
                        if (values.size == 2) throw stop
                    }
                })
            }).startCoroutineUninterceptedOrReturn(second as Continuation<Any?>)
        }
        val stopped = launch(collect)
        // The adapter reports once when the listener is added, so the first value is already
        // present.
        assertEquals(listOf(activity.windowManager.currentWindowMetrics.bounds), values)
        assertEquals(before + 1, layoutListeners(decor))
        // Widening the decor by one pixel forces a layout, which reports a second value; the
        // collector then throws stop.
        decor.layout(0, 0, decor.width + 1, decor.height)
        assertEquals(2, values.size)
        assertSame(stop, runCatching { stopped.outcome() }.exceptionOrNull())
        // Ending the collection with the exception removed the layout listener again.
        assertEquals(before, layoutListeners(decor))

        // This second collection reuses the same flow and list, so values already holds two
        // entries and the collector no longer throws.
        val cancelled = launch(collect)
        assertEquals(before + 1, layoutListeners(decor))
        cancelled.cancel()
        assertEquals(before, layoutListeners(decor))
        decor.layout(0, 0, decor.width + 1, decor.height)
        // Three values in total: two from the first run plus the second run's initial report. The
        // layout after cancelling adds nothing, because the listener is gone.
        assertEquals(3, values.size)
        assertTrue(runCatching { cancelled.outcome() }.exceptionOrNull() is CancellationException)
    }

    /**
     * Records every reply that the task sends through the Wrapper.
     */
    private class Replies : Wrapper {
        val replies = ArrayList<List<*>?>()
        override fun reply(reply: List<*>?) {
            replies += reply
        }
    }

    @Test
    fun mapsRendererIsInitializedWithTheTypeAskedFor() {
        val reply = Replies()
        launch(BackgroundTask(MapInitializer(app), RendererType.LEGACY, reply, null, 1))
        // The reply arrives only after the main looper runs.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(listOf("LEGACY")), reply.replies)
    }

    @Test
    fun aSecondMapsInitializationIsRefusedAndNeverReachesTheSdk() {
        val initializer = MapInitializer(app)
        val first = Replies()
        val second = Replies()
        // The refusal reply: a code, a message and null details.
        val refused = listOf("Renderer already initialized", "Renderer initialization called multiple times", null)
        launch(BackgroundTask(initializer, null, first, null, 1))
        // With a null type, the first request is accepted. The second request is refused at once,
        // before the first one finishes.
        launch(BackgroundTask(initializer, null, second, null, 1))
        assertEquals(listOf(refused), second.replies)
        ShadowLooper.idleMainLooper()
        // Once the looper runs, the first request is answered with LATEST.
        assertEquals(listOf(listOf("LATEST")), first.replies)

        launch(BackgroundTask(initializer, RendererType.LEGACY, second, null, 1))
        assertEquals(listOf(refused, refused), second.replies)
        // A refused request posts nothing to the main looper, so it never reaches the SDK.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    /**
     * Every error reported through the share request's callback, stored as code, message and
     * details.
     */
    private val errors = ArrayList<List<Any?>>()
    private val reporter = object : ErrorReporter {
        override fun error(code: String, message: String?, details: Any?) {
            errors += listOf(code, message, details)
        }
    }

    @Test
    fun shareStartsTheIntentBuiltOnTheServiceDispatcher() {
        val tasks = ArrayList<Runnable>()
        // The dispatcher only collects tasks, so the share work waits until the test runs it.
        val service = ShareService(app, CoroutineDispatcher(Executor { tasks += it }))
        val params = mapOf("text" to "hello", "subject" to "greeting")
        launch(BackgroundTask(service, ShareRequest(reporter, ShareHolder(ShareState())), params, null, 2))
        assertNull(shadowOf(app).nextStartedActivity)
        // Exactly one task was dispatched; running it builds the chooser and starts it.
        tasks.single().run()

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The application context is not an activity, so NEW_TASK is added to the chooser.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "hello", "greeting"),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT)))
        assertTrue(errors.isEmpty())
    }

    @Test
    fun aShareWithoutTextFailsFinishedAndNotPending() {
        // Pending is set beforehand so the test can check that a failure clears it.
        val state = ShareState().apply { pending = "call" }
        // The same-thread dispatcher runs the share work inline, so its failure is reported before
        // launch returns.
        val service = ShareService(app, CoroutineDispatcher(DirectExecutor.SAME_THREAD))
        launch(BackgroundTask(service, ShareRequest(reporter, ShareHolder(state)), mapOf("subject" to "s"), null, 2))
        val (code, message, error) = errors.single()
        assertEquals("Share failed", code)
        // Missing text fails with an IllegalArgumentException. It is reported as "Share failed",
        // with the exception's message and the exception itself as details.
        assertEquals((error as IllegalArgumentException).message, message)
        // Even on failure, the share is marked finished and its pending call is cleared.
        assertTrue(state.finished.get())
        assertNull(state.pending)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anAttributionSourceIsRegisteredAndARefusalFailsTheCoroutine() {
        // The service records each registration and can be told to refuse the next ones.
        val service = MeasurementService()
        val api = MeasurementApi(MeasurementManagerWrapper(service))
        val uri = Uri.parse("https://ads.example/source")
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        // A successful registration completes the job with Unit.
        assertEquals(Unit, launch(BackgroundTask(api, uri, event, null, 3)).outcome())
        assertEquals(listOf(uri to event), service.registrations)

        val refusal = SecurityException("Caller is not authorized")
        service.refuse(refusal)
        val job = launch(BackgroundTask(api, uri, null, null, 3))
        // After refuse, the job fails with exactly the refusal, and no further registration is
        // recorded.
        assertSame(refusal, runCatching { job.outcome() }.exceptionOrNull())
        assertEquals(1, service.registrations.size)
    }
}
