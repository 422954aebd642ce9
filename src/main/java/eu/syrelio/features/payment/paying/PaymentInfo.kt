/*
 * Bundles an order id with its driver's details into one Parcelable, built from either of two
 * Order types. The driver fields are written inline after the id, so PaymentInfoCreator reads the
 * id first and then lets DriverInfo.CREATOR read the next two strings.
 */
package eu.syrelio.features.payment.paying

import android.os.Parcel
import android.os.Parcelable
import eu.syrelio.api.model.Order

data class PaymentInfo(val orderId: String, val driverInfo: DriverInfo) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        // No marker or length is written for the driver, so DriverInfo must read exactly the
        // strings it writes here.
        driverInfo.writeToParcel(parcel, 0)
    }

    companion object {

        @JvmStatic
        fun fromOrder(order: Order): PaymentInfo {
            val id = order.id
            val image = order.driverImage
            val name = order.driverName

            val driver = DriverInfo(image, name)

            return PaymentInfo(id, driver)
        }

        fun fromOrderModel(order: eu.syrelio.api.model.order.Order): PaymentInfo {
            val driver = DriverInfo(order.driverImage, order.driverName)
            return PaymentInfo(order.id, driver)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInfo> = PaymentInfoCreator()
    }

    class PaymentInfoCreator : Parcelable.Creator<PaymentInfo> {
        /**
         * The non-null assertion holds because orderId is non-null when written; a parcel whose
         * first string is null throws here.
         */
        override fun createFromParcel(parcel: Parcel): PaymentInfo = PaymentInfo(
            parcel.readString()!!,
            DriverInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<out PaymentInfo?> = arrayOfNulls(size)
    }
}
