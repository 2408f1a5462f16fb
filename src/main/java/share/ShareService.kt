package share

import android.app.Activity
import android.content.Context
import android.content.Intent

class ShareService(val context: Any?, val dispatcher: Any?) {
    companion object {
        // Outside an activity there is no task to start in, so the intent asks for a new one.
        fun startIntent(service: ShareService, intent: Intent?) {
            val context = service.context as Context
            if (context !is Activity) intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
