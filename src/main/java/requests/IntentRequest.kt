/*
 * A parcelable sign-in intent request that holds only the server client id. The id is written and
 * read back as one string, and reading fails if that string is null.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/** Request for a sign-in intent for the server client. */
data class IntentRequest(val serverClientId: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(serverClientId)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntentRequest> {
            override fun createFromParcel(source: Parcel) = IntentRequest(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<IntentRequest>(size)
        }
    }
}
