package layout

import android.app.Activity
import android.view.View
import java.util.concurrent.Executor
import java.util.function.Consumer

/**
 * Reports an activity's window layout (its current window bounds) to a consumer: once when added,
 * then on each layout of the activity's decor view, until the consumer is removed.
 */
class WindowAdapter {
    private val listeners = HashMap<Consumer<Any?>, Pair<View, View.OnLayoutChangeListener>>()

    fun addListener(activity: Activity, executor: Executor, consumer: Consumer<Any?>) {
        val report = {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            executor.execute { consumer.accept(bounds) }
        }
        val decor = activity.window.decorView
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> report() }
        synchronized(listeners) { listeners[consumer] = decor to listener }
        decor.addOnLayoutChangeListener(listener)
        report()
    }

    fun removeListener(consumer: Consumer<Any?>) {
        val (decor, listener) = synchronized(listeners) { listeners.remove(consumer) } ?: return
        decor.removeOnLayoutChangeListener(listener)
    }
}
