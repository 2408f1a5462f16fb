package support

import android.os.SystemClock

// Kind 11: the uptime clock, which wall-clock changes do not move.
class TickSource(val kind: Int) {
    fun getTime(): Long = SystemClock.elapsedRealtime()
}
