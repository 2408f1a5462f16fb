// Stand-in for the identity API's request to clear a cached token.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels a bare token string, not the real SafeParcelable field layout.
 */
data class ClearTokenRequest(val token: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(token)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClearTokenRequest> {
            override fun createFromParcel(source: Parcel) = ClearTokenRequest(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ClearTokenRequest>(size)
        }
    }
}
