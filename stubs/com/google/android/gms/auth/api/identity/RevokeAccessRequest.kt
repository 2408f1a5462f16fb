// Stand-in for the identity API's request to revoke an account's access.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels an account name string, unlike the real class's Account and scopes.
 */
data class RevokeAccessRequest(val account: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(account)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RevokeAccessRequest> {
            override fun createFromParcel(source: Parcel) = RevokeAccessRequest(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<RevokeAccessRequest>(size)
        }
    }
}
