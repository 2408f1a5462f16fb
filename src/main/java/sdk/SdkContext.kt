package sdk

import android.content.Context

/** The application context the host hands in at start-up. */
object SdkContext {
    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun applicationContext(): Context = context ?: throw IllegalStateException("SdkContext.init was not called")
}
