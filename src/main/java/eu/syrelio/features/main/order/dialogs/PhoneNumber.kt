/*
 * Pairs a title with a phone number and makes it Parcelable by hand: writeToParcel writes the
 * title and then the number, and CREATOR reads them back in that order.
 */
package eu.syrelio.features.main.order.dialogs

import android.os.Parcel
import android.os.Parcelable

data class PhoneNumber(val title: String, val number: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(parcel: Parcel): PhoneNumber {
                // Both strings are non-null when written, so the !! reads hold for parcels this
                // class wrote.
                return PhoneNumber(
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PhoneNumber?> {
                return arrayOfNulls(size)
            }
        }
    }
}
