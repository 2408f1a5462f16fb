/*
 * A parcelable begin-sign-in request that holds only the server client id. The id is written and
 * read back as a single string, and a null string fails on read.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/** Request to begin sign-in for the server client. */
data class SignInRequest(val serverClientId: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(serverClientId)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignInRequest> {
            override fun createFromParcel(source: Parcel) = SignInRequest(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SignInRequest>(size)
        }
    }
}
