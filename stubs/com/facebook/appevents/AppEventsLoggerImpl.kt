// Stand-in for the app-events logger: keeps the install referrer in the app's event preferences.
package com.facebook.appevents

import android.content.Context
import sdk.SdkContext

class AppEventsLoggerImpl {
    companion object {
        @JvmStatic
        fun a(referrer: String) {
            SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .edit().putString("install_referrer", referrer).apply()
        }
    }
}
