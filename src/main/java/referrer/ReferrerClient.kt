package referrer

import com.android.installreferrer.api.ReferrerDetails

class ReferrerClient {
    fun installReferrer(): ReferrerDetails = TODO()
    fun endConnection(): Unit = TODO()
}
