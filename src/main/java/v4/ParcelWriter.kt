package v4

import android.os.Parcel

object ParcelWriter {
    val marker: Any? = null
    fun write(parcel: Parcel, value: Any?): Unit = TODO()
}
