// Stand-in for the Maps SDK's initializer: it takes the renderer asked for (0 the SDK's default,
// the latest; 1 legacy; 2 latest) and answers the callback on the main thread, as the SDK does.
package initializer

import android.content.Context
import android.os.Handler
import android.os.Looper
import maps.MapInitializer

object MapsSdk {
    enum class Renderer { LEGACY, LATEST }

    fun initialize(context: Context, renderer: Int, callback: MapInitializer) {
        val chosen = if (renderer == 1) Renderer.LEGACY else Renderer.LATEST
        Handler(Looper.getMainLooper()).post { callback.onMapsSdkInitialized(chosen) }
    }
}
