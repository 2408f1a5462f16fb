package v4

import android.os.Parcel

class SignInService {
    fun obtainParcel(): Parcel = TODO()
    fun transact(parcel: Parcel, code: Int): Unit = TODO()
}
