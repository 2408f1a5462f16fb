// Stand-in for the Play install-referrer service client: answers the referrer it was made with.
package referrer

import android.os.Bundle
import android.os.RemoteException
import com.android.installreferrer.api.ReferrerDetails

class ReferrerClient(private val referrer: String?) {
    /** Set to make the service call fail as a dead remote service would. */
    var failing = false
    var closed = false
        private set

    fun installReferrer(): ReferrerDetails {
        if (failing) throw RemoteException("install referrer service unavailable")
        return ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }

    fun endConnection() {
        closed = true
    }
}
