/*
 * Fills the profile screen from the app's user repository and links its rows to the password,
 * address and delete-account screens and to logout. Each start shows the cached user, follows
 * later results on the main thread and asks for a refresh, and each stop drops those listeners.
 * Logout goes through SessionStarter, with this activity passed in as its SessionCallback.
 */
package eu.syrelio.features.profile.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.model.BackendError
import eu.syrelio.api.model.user.User
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.biometricprompt.PasswordFallbackPrompt
import eu.syrelio.features.login.password.set.SetPasswordActivity
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.profile.deleteaccount.DeleteAccountActivity
import eu.syrelio.features.profile.paymentaddress.PaymentAddressActivity
import eu.syrelio.features.signup.session.SessionCallback
import eu.syrelio.features.signup.session.SessionStarter
import eu.syrelio.resource.Resource
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * Shows the signed-in user's name, account and invoice address, and offers editing the address,
 * changing the password, logging out and deleting the account.
 */
class ProfileActivity : BaseActivity2(), SessionCallback {

    /**
     * Cleared rather than disposed in onStop, so the next onStart can add to it again; it also
     * holds a password prompt that is still pending.
     */
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        showBackButton()
        setTitle(R.string.menu_main_profile)

        findViewById<View>(R.id.btPasswordChange)!!.setOnClickListener {
            // The current password is asked first and sent with the new one.
            subscriptions += PasswordFallbackPrompt.create(this, getString(R.string.title_set_password), null, true) { password ->
                Completable.fromAction { startActivity(SetPasswordActivity.newIntent(this, password)) }
            }.subscribe({}, {})
        }
        findViewById<View>(R.id.btLogOut)!!.setOnClickListener {
            val app = App.getInstance()
            SessionStarter(this, app, app.storage).onStarted()
        }
        findViewById<View>(R.id.vgPaymentAddress)!!.setOnClickListener {
            startActivity(PaymentAddressActivity.createIntent(this))
        }
        findViewById<View>(R.id.vgDeleteAccount)!!.setOnClickListener {
            startActivity(DeleteAccountActivity.newIntent(this))
        }
    }

    override fun onStart() {
        super.onStart()
        val repository = App.getInstance().getRepository()
        // The cached user is shown first so the screen has content before refresh() answers.
        showUser(repository.current)
        // showUser touches views, so results are moved to the main thread first.
        subscriptions += repository.results
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showUser(it) }
        repository.refresh()
    }

    override fun onStop() {
        super.onStop()
        subscriptions.clear()
    }

    private fun showUser(resource: Resource<User>) {
        // A resource with null data leaves the views as they were.
        val user = resource.data ?: return
        // Null name parts are dropped: "Anna" with a null lastName shows "Anna", with no trailing
        // space.
        findViewById<TextView>(R.id.tvName)!!.text =
                listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        findViewById<TextView>(R.id.tvAccount)!!.text = user.mbAccount
        val address = user.paymentAddress
        findViewById<TextView>(R.id.tvPaymentAddressSubtitle)!!.text = if (address == null) {
            getString(R.string.payment_address_empty)
        } else {
            // Both halves drop null and blank parts, and a half that ends up blank is dropped too:
            // street "Main", houseNumber "5", zipCode "1010", city "" gives "Main 5, 1010". An
            // address whose parts are all blank shows an empty line, because the empty-address
            // text is used only for a null address.
            listOfNotNull(listOfNotNull(address.street, address.houseNumber).filter { it.isNotBlank() }.joinToString(" "),
                    listOfNotNull(address.zipCode, address.city).filter { it.isNotBlank() }.joinToString(" "))
                    .filter { it.isNotBlank() }.joinToString(", ")
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the map as the root of a fresh task, removing this screen
     * and the rest of the old back stack.
     */
    override fun onSuccess() {
        // Logged out: the map starts over and sends the user through the welcome screen.
        startActivity(MapsActivity.createIntent(this)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onError(error: BackendError) {
        ErrorDialog.showErrorDialog(this, error)
    }

    override fun onFinished() {
        DialogHelper.showConnectionError(this)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, ProfileActivity::class.java)
    }
}
