/*
 * Carries a driver's image and name, either of which may be null, across Android components as a
 * Parcelable; writeToParcel and DriverInfoCreator must keep the same field order.
 */
package eu.syrelio.features.payment.paying

import android.os.Parcel
import android.os.Parcelable

data class DriverInfo(val driverImage: String?, val driverName: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Image is written before name, and createFromParcel reads the two strings back in that
        // order.
        parcel.writeString(driverImage)
        parcel.writeString(driverName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverInfo> = DriverInfoCreator()
    }

    class DriverInfoCreator : Parcelable.Creator<DriverInfo> {
        override fun createFromParcel(parcel: Parcel): DriverInfo = DriverInfo(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<out DriverInfo?> = arrayOfNulls(size)

    }
}
