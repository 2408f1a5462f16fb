package initializer

import android.content.Context
import maps.MapInitializer

object MapsSdk {
    fun initialize(context: Context, renderer: Int, callback: MapInitializer): Unit = TODO()
}
