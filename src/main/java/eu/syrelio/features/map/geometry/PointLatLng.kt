/*
 * Holds a latitude and longitude pair, with value equality from the data class and Parcelable
 * support that writes and reads both coordinates as doubles in the same order.
 */
package eu.syrelio.features.map.geometry

import android.os.Parcel
import android.os.Parcelable

data class PointLatLng(val latitude: Double, val longitude: Double) : Parcelable {

    val lat get() = latitude
    val lng get() = longitude

    /**
     * Formats each coordinate to six decimals with String.format in the default locale, so 1.5 and
     * 2.25 give "1.500000,2.250000".
     */
    fun toCommaString() = "${String.format("%.6f", latitude)},${String.format("%.6f", longitude)}"

    /**
     * Reads latitude first and then longitude, the order writeToParcel writes them in.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val ZERO = PointLatLng(0.0, 0.0)

        /** No position known yet; a distinct point, as no real position lies at NaN. */
        val UNKNOWN = PointLatLng(Double.NaN, Double.NaN)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PointLatLng> {
            override fun createFromParcel(parcel: Parcel): PointLatLng {
                return PointLatLng(parcel)
            }

            override fun newArray(size: Int): Array<PointLatLng?> {
                return arrayOfNulls(size)
            }
        }
    }
}
