/*
 * Starts a support call for the current product, dials the branding phone number, or explains that
 * no call is possible. Both Mapper entry points lead to the same place: transform calls
 * requestCall, which calls map, which runs startSupportCallOrDial. The Unit argument carries no
 * data.
 */
package eu.syrelio.features.maps

import android.content.Intent
import android.text.TextUtils
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.factory.Mapper
import eu.syrelio.features.maps.order.ProductSelection
import eu.syrelio.features.support.SupportCallActivity
import ui.helpers.PhoneDialer

class SupportCallHandler(
    private val activity: BaseActivity,
    private val brandingData: BrandingConfig,
    private val lastProductHolder: ProductSelection) : Mapper<Unit, Unit> {

    private fun showNoCallPossibleDialog() {
        val title = activity.getString(R.string.dialog_no_call_possible_title)
        val message = activity.getString(R.string.dialog_no_call_possible_body)

        // The dialog is cancelable and passes no callback.
        DialogHelper.showCancelableDialog(activity, title, message, null)
    }

    override fun transform(p: Unit) {
        requestCall(p)
    }

    override fun map(p: Unit) {
        startSupportCallOrDial(p)
    }

    /**
     * Starts the dial activity with the number to call or if no number is set the dialog "no call possible" is shown
     */
    fun requestCall(p0: Unit) {
        map(p0)
    }

    fun startSupportCallOrDial(p0: Unit) {
        val phoneNumber: String? = brandingData.phoneNumber
        val product = lastProductHolder.product
        val supportNumber: String? = product?.supportNumber
        val supportName: String? = product?.supportName


        // The product's support call screen needs both name and number non-empty. With only one of
        // them set, the branding number is tried next, and the dialog appears only when that is
        // empty too.
        if (!TextUtils.isEmpty(supportNumber) && !TextUtils.isEmpty(supportName)) {
            // start intent

            val intent: Intent = SupportCallActivity.newIntent(activity, supportName!!, supportNumber!!)
            activity.startActivity(intent)
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneDialer.dial(activity, phoneNumber!!)
        } else {
            showNoCallPossibleDialog()
        }
    }
}
