package share

import android.content.Intent

class ShareService(val context: Any?, val dispatcher: Any?) {
    companion object {
        fun startIntent(service: ShareService, intent: Intent?): Unit = TODO()
    }
}
