/*
 * Handles the message and call buttons of the driver info panel for one order. Messaging opens
 * OrderMessageActivity for the order and its contact option. Calling collects whichever driver and
 * headquarter numbers are present and shows them in SelectNumberDialog, with the support number as
 * raw text. SupportNumberSelectedListener then either routes the chosen number through
 * SupportCallNotifier or dials it directly.
 */
package eu.syrelio.features.maps.active

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.OptionContact
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.customviews.order.driverinfo.DriverInfoLayout
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.main.order.dialogs.PhoneNumber
import eu.syrelio.features.main.order.dialogs.SelectNumberDialog
import eu.syrelio.features.support.SupportCallNotifier
import eu.syrelio.text.Text
import ui.helpers.PhoneDialer
import java.io.Serializable

class OrderContactActions(
        private val context: Context, private val orderId: String, private val supportId: String,
        private val fragmentManager: FragmentManager, private val contactOption: OptionContact
) : DriverInfoLayout.DriverInfoCallback {

    override fun onMessageClicked() {
        val intent = OrderMessageActivity.createIntent(context, orderId, contactOption)
        context.startActivity(intent)
    }

    override fun onCallClicked() {
        // The driver number comes first and the headquarter number second; a missing or empty
        // number is left out, so the list can be empty.
        val phoneNumbers = ArrayList<PhoneNumber>()
        val phoneDriver = contactOption.phoneDriver
        if (phoneDriver.isNotNullOrEmpty()) {
            val title = context.getString(R.string.order_phone_driver)
            phoneNumbers.add(PhoneNumber(title, phoneDriver))
        }

        val numberHQ = contactOption.phoneHeadquarter
        if (numberHQ.isNotNullOrEmpty()) {
            val title = context.getString(R.string.order_phone_headquarter)
            phoneNumbers.add(PhoneNumber(title, numberHQ))
        }

        val phoneSupport = contactOption.phoneSupport
        val callText = Text.Raw(phoneSupport)
        val selectNumberDialog = SelectNumberDialog
                .newInstance(callText, phoneNumbers, SupportNumberSelectedListener(numberHQ, supportId))
        selectNumberDialog.show(fragmentManager, "phone")
    }

    /**
     * Implements Serializable and keeps only a nullable string and a string as state, so
     * serializing it needs nothing more.
     */
    class SupportNumberSelectedListener(private val numberHQ: String?, private val supportId: String) : SelectNumberDialog.OnNumberSelectedListener, Serializable {

        override fun onNumberSelected(dialog: DialogFragment, number: PhoneNumber) {
            val phoneNumber = number.number
            AnalyticsTracker.logEvent("ACTIVE_ORDER", "CALL")
            // Choosing the headquarter number goes through SupportCallNotifier together with the
            // support id; any other number is dialled directly.
            if (phoneNumber == numberHQ) {
                val notifier = SupportCallNotifier(dialog.requireContext())
                notifier.callSupport(supportId, phoneNumber)
            } else {
                val context = dialog.requireContext()
                PhoneDialer.dial(context, phoneNumber)
            }
            // The dialog is dismissed after either path.
            dialog.dismiss()
        }
    }
}
