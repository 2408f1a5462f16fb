package v4

import android.os.IBinder
import android.os.Parcel

/** Proxy of the remote identity service: one-way transactions that answer through a callback. */
open class IdentityService(private val remote: IBinder) {
    fun obtainParcel(): Parcel = Parcel.obtain()

    fun transact(parcel: Parcel, code: Int) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
    }
}
