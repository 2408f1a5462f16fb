package v4

import android.os.IBinder

/** Proxy of the remote sign-in service: one-way transactions that answer through a callback. */
class SignInService(remote: IBinder) : IdentityService(remote)
