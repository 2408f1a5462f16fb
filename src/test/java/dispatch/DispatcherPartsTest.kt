/*
 * Tests several roles of Dispatcher chosen by its constructor arguments: popping tracked motion
 * events, building delivery runtimes, cutting stack traces to at most 1024 frames, and passing on
 * only chosen measurement events. Tests reach the collections it holds by casting its primary and
 * secondary fields.
 */
package dispatch

import android.os.Bundle
import android.view.MotionEvent
import com.google.android.gms.measurement.api.AppMeasurementSdk
import embedding.MotionEventKey
import inject.ValueProvider
import messaging.MeasurementListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stacktrace.StackTraceTrimmer
import support.BasicStrategy
import transport.DeliveryRuntime
import transport.DeliveryScheduler

@RunWith(RobolectricTestRunner::class)
class DispatcherPartsTest {
    /**
     * Each frame's method name and line number carry its index, so assertSame shows exactly which
     * frames survived.
     */
    private fun frames(n: Int) = Array(n) { StackTraceElement("C", "m$it", null, it) }

    @Test
    fun popReturnsTrackedEventOnceAndDropsOlderOnes() {
        val tracker = Dispatcher(0)
        val events = tracker.primary as android.util.LongSparseArray<MotionEvent>
        val ids = tracker.secondary as java.util.PriorityQueue<Long>
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        for (id in 1L..3L) { events.put(id, MotionEvent.obtain(event)); ids.add(id) }
        // Id 2 now maps to the original event, while ids 1 and 3 hold copies.
        events.put(2L, event)
        assertSame(event, tracker.pop(MotionEventKey(2)))
        // Popping id 2 removes it, so a second pop finds nothing; the older id 1 is dropped as
        // well, leaving only 3 queued.
        assertNull(tracker.pop(MotionEventKey(2)))
        assertNull(events.get(1L))
        assertEquals(listOf(3L), ids.toList())
    }

    @Test
    fun getBuildsNewRuntimeWithFreshScheduler() {
        val uploader = ValueProvider { "uploader" }
        val factory = Dispatcher(18, ValueProvider { object : DeliveryScheduler {} }, uploader)
        val first = factory.get() as DeliveryRuntime
        val second = factory.get() as DeliveryRuntime
        // Each get calls the scheduler provider again, while the uploader provider is handed on as
        // the same object.
        assertNotSame(first.scheduler, second.scheduler)
        assertSame(uploader, second.uploaderProvider)
    }

    @Test
    fun trimUsesStrategyThenFallback() {
        val keepAll = object : StackTraceTrimmer {
            override fun trim(elements: Array<StackTraceElement>) = elements.copyOf(1500).requireNoNulls()
        }
        val trace = frames(3000)
        // The strategy keeps the first 1500 of 3000 frames; that is still over 1024, so the result
        // is cut again to 1024 with frame 0 first and frame 1499 last.
        val trimmed = Dispatcher(arrayOf(keepAll)).trim(trace)
        assertEquals(1024, trimmed.size)
        assertSame(trace[0], trimmed[0])
        assertSame(trace[1499], trimmed.last())
    }

    @Test
    fun traceWithin1024FramesIsUnchanged() {
        val trimmer = Dispatcher(arrayOf<StackTraceTrimmer>(BasicStrategy(8)))
        val trace = frames(1024)
        // A trace of exactly 1024 frames comes back as the same array.
        assertSame(trace, trimmer.trim(trace))
        val long = frames(1025)
        val trimmed = trimmer.trim(long)
        // At 1025 frames the result fits in 1024 and still starts with the first frame and ends
        // with the last.
        assertEquals(listOf(true, long[0], long[1024]), listOf(trimmed.size <= 1024, trimmed[0], trimmed.last()))
    }

    @Test
    fun onlyEventsNamedInTheSetReachTheListener() {
        val sdk = AppMeasurementSdk()
        val seen = ArrayList<String>()
        val dispatcher = Dispatcher(sdk, object : MeasurementListener {
            override fun onEvent(origin: String, name: String, params: Bundle) { seen.add("$origin/$name/${params.getInt("n")}") }
        })
        (dispatcher.primary as HashSet<Any>).add("purchase")
        sdk.logEvent("app", "open", Bundle())
        sdk.logEvent("app", "purchase", Bundle().apply { putInt("n", 2) })
        assertEquals(listOf("app/purchase/2"), seen)
    }
}
