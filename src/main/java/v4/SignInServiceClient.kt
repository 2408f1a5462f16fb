package v4

import android.os.IBinder

/** Client of the sign-in service bound at remote. */
class SignInServiceClient(private val remote: IBinder) {
    fun service(): Any? = SignInService(remote)
}
