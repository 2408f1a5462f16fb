package com.facebook.appevents

class AppEventsLoggerImpl {
    companion object {
        fun a(referrer: String): Unit = TODO()
    }
}
