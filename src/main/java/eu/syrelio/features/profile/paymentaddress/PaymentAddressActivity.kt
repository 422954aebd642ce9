/*
 * Loads the current user's payment address from the app repository into the form and keeps the
 * picked country apart from the text fields. Going back with changes opens
 * ChangedDataDialogFragment, which reports to onSave or onCancel; the menu's save item also calls
 * onSave. If the activity is recreated while that dialog is open, the dialog is found again by its
 * tag and given the new activity as its listener.
 */
package eu.syrelio.features.profile.paymentaddress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.signup.UserRequest
import eu.syrelio.api.model.user.PaymentAddress
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.profile.overview.ChangedDataDialogFragment
import eu.syrelio.features.profile.paymentaddress.SpinnerBinding.bind
import eu.syrelio.features.profile.paymentaddress.view.PaymentAddressViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Edits the signed-in user's invoice (payment) address and saves it with the user data. Leaving
 * with unsaved changes asks whether to save or discard them.
 */
class PaymentAddressActivity : BaseActivity2(), ChangedDataDialogFragment.ChangedDataListener {

    private val subscriptions = CompositeDisposable()
    private lateinit var views: PaymentAddressViewHolder
    /**
     * Baseline for the unsaved-changes check; null when the user has no address.
     */
    private var saved: PaymentAddress? = null
    /**
     * Written by the spinner callback, since the country has no EditText.
     */
    private var country: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_address)
        showBackButton()
        setTitle(R.string.payment_address_title)

        views = PaymentAddressViewHolder(findViewById(android.R.id.content))
        saved = App.getInstance().getRepository().current.data?.paymentAddress
        saved?.let { address ->
            views.companyName.setText(address.companyName)
            views.firstName.setText(address.firstName)
            views.lastName.setText(address.lastName)
            views.street.setText(address.street)
            views.houseNumber.setText(address.houseNumber)
            views.zip.setText(address.zipCode)
            views.city.setText(address.city)
        }
        country = saved?.country
        // The choices are the platform's ISO country codes, each labelled in the device language,
        // so "DE" shows as "Germany" in English; the saved code is handed in as the current value.
        views.countryLayout.bind(Locale.getISOCountries().toList(), { Locale("", it).displayCountry }, country) {
            country = it
        }
        (supportFragmentManager.findFragmentByTag(TAG_CHANGED) as ChangedDataDialogFragment?)?.setListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_payment_address, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSave) {
            onSave()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Both sides become lists of the same eight values, compared pair by pair. With no saved
        // address and an untouched form, text() yields nulls and country is null, so both lists
        // are eight nulls and back leaves at once.
        if (fields(entered()) != fields(saved)) {
            ChangedDataDialogFragment.newInstance().apply { setListener(this@PaymentAddressActivity) }
                    .show(supportFragmentManager, TAG_CHANGED)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a save that is still running, so its answer is neither posted nor
        // followed by finish().
        subscriptions.clear()
    }

    /** Sends the entered address with the user data; the answer becomes the current user. */
    override fun onSave() {
        val request = UserRequest().apply { userData = UserData().apply { paymentAddress = entered() } }
        val app = App.getInstance()
        subscriptions += app.apiClient.updateUserData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    app.getRepository().postUserData(it)
                    finish()
                }, { error ->
                    val backendError = BackendErrors.toBackendError(error)
                    // toBackendError gives null for failures it can't turn into a backend error,
                    // and those get the connection dialog instead.
                    if (backendError != null) {
                        ErrorDialog.showErrorDialog(this, backendError)
                    } else {
                        DialogHelper.showConnectionError(this)
                    }
                })
    }

    /** Discards the changes. */
    override fun onCancel() {
        finish()
    }

    /**
     * The argument order must match PaymentAddress's constructor and the order fields() compares:
     * company, first and last name, street, house number, zip, city, country.
     */
    private fun entered() = PaymentAddress(text(views.companyName), text(views.firstName), text(views.lastName),
            text(views.street), text(views.houseNumber), text(views.zip), text(views.city), country)

    /**
     * Empty text becomes null, so a cleared field equals a missing saved value; a field holding
     * only spaces is kept as typed.
     */
    private fun text(field: EditText): String? = field.text?.toString()?.takeIf { it.isNotEmpty() }

    private fun fields(address: PaymentAddress?) = listOf(address?.companyName, address?.firstName, address?.lastName,
            address?.street, address?.houseNumber, address?.zipCode, address?.city, address?.country)

    companion object {
        private const val TAG_CHANGED = "changed_data"

        @JvmStatic
        fun createIntent(context: Context) = Intent(context, PaymentAddressActivity::class.java)
    }
}
