/*
 * Epoxy model that renders one phone number row: a title, the number formatted for the device's
 * country, and a click handler that passes the number back. The holder looks up the row's views
 * once in bindView, and bind fills them each time the model is bound. equals and hashCode add the
 * number to Epoxy's own comparison, so models with the same number compare equal. The click
 * callback is left out of that comparison.
 */
package eu.syrelio.features.maps.order.callonly

import android.content.Context
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.features.main.order.dialogs.PhoneNumber
import java.util.Locale

class PhoneNumberModel(private val number: PhoneNumber,
                       private val onNumberClicked: (PhoneNumber) -> Unit) : EpoxyModelWithHolder<PhoneNumberModel.PhoneNumberHolder>() {

    override fun createNewHolder(): PhoneNumberHolder = PhoneNumberHolder()

    override fun getDefaultLayout(): Int = R.layout.item_phone_number

    override fun bind(holder: PhoneNumberHolder) {
        super.bind(holder)

        holder.title.setText(number.title)
        val formattedNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // formatting with a country code requires API 21
            val manager = holder.title.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The network country is tried first, then the SIM country, then "at" when both are
            // null. For example, "de" becomes "DE" before formatting.
            val countryCode = manager.networkCountryIso ?: manager.simCountryIso ?: "at"
            // When formatNumber yields null, the raw number is shown instead.
            PhoneNumberUtils.formatNumber(number.number, countryCode.toUpperCase(Locale.US))
                    ?: number.number
        } else {
            PhoneNumberUtils.formatNumber(number.number)
        }

        holder.number.text = formattedNumber

        holder.view.setOnClickListener {
            onNumberClicked(number)
        }
    }

    class PhoneNumberHolder : EpoxyHolder() {

        lateinit var view: View
        lateinit var title: TextView
        lateinit var number: TextView

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(ViewIds.title)
            number = itemView.findViewById(ViewIds.number)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PhoneNumberModel

        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }
}
