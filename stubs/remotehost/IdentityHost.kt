// Stand-in for the remote identity service and the remote sign-in service, which on a device run
// in another process behind a binder; signIn says which of the two this one is.
package remotehost

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import requests.IntentRequest
import requests.SignInRequest

class IdentityHost(private val signIn: Boolean) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val creator: Parcelable.Creator<*> = when (if (signIn) -code else code) {
            -1 -> SignInRequest.CREATOR
            -3 -> IntentRequest.CREATOR
            1 -> AuthorizationRequest.CREATOR
            3 -> RevokeAccessRequest.CREATOR
            4 -> ClearTokenRequest.CREATOR
            else -> return super.onTransact(code, data, reply, flags)
        }
        // Read in the order the caller writes: callback, request, metadata.
        val callback = data.readStrongBinder()
        val request = data.readTypedObject(creator)
        data.readTypedObject(Bundle.CREATOR)
        val answer = Parcel.obtain()
        try {
            answer.writeInt(0)
            // Revoke access and clear token answer a status alone; the others also name the request.
            if (signIn || code == 1) answer.writeString("$request")
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }
}
