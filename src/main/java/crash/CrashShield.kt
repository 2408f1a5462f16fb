package crash

import android.util.Log
import java.util.Collections

/** Keeps callbacks that crashed, so they are skipped from then on instead of crashing the host. */
object CrashShield {
    val crashingObjects: MutableSet<Any> = Collections.synchronizedSet(HashSet())

    fun handleThrowable(o: Any, t: Throwable) {
        crashingObjects.add(o)
        Log.e("CrashShield", "Callback $o crashed", t)
    }
}
