// Stand-in for the identity API's request to authorize a scope.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels a bare scope string, unlike the real class's scope list.
 */
data class AuthorizationRequest(val scope: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(scope)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthorizationRequest> {
            override fun createFromParcel(source: Parcel) = AuthorizationRequest(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AuthorizationRequest>(size)
        }
    }
}
