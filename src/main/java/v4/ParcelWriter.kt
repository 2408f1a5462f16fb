package v4

import android.os.Parcel
import android.os.Parcelable

object ParcelWriter {
    /** Writes a presence flag, then the value's own fields. */
    fun write(parcel: Parcel, value: Parcelable?) = parcel.writeTypedObject(value, 0)
}
