package layout

import android.app.Activity
import java.util.concurrent.Executor
import java.util.function.Consumer

class WindowAdapter {
    fun addListener(activity: Activity, executor: Executor, consumer: Consumer<Any?>): Unit = TODO()
}
