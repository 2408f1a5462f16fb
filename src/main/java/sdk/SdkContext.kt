package sdk

import android.content.Context

object SdkContext {
    fun applicationContext(): Context = TODO()
}
