package v4

import android.os.IBinder

/** Client of the identity service bound at remote. */
class IdentityServiceClient(private val remote: IBinder) {
    fun service(): Any? = IdentityService(remote)
}
