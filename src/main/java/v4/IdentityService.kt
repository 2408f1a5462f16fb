package v4

import android.os.Parcel

class IdentityService {
    fun obtainParcel(): Parcel = TODO()
    fun transact(parcel: Parcel, code: Int): Unit = TODO()
}
