/*
 * Starts each menu-reachable screen from one BaseActivity, building the intent through the target
 * screen's factory and launching it. History, payment, profile and sign-in are started for a
 * result with fixed request codes (4130, 5216, 2013, 9172). The owning activity's onActivityResult
 * therefore has to recognise those same numbers. signInForResult lets the caller choose the code
 * instead. The class also shows backend errors through ErrorDialog and logs an analytics event
 * before opening the profile.
 */
package eu.syrelio.features.navigation.menu

import android.content.Intent

import eu.syrelio.api.model.BackendError
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.login.signin.RegisterSignInActivity
import eu.syrelio.features.menu.bookmarks.BookmarksActivity
import eu.syrelio.features.menu.debugsettings.DebugSettingsActivity
import eu.syrelio.features.menu.favoritedriver.FavoriteDriverActivity
import eu.syrelio.features.menu.help.HelpActivity
import eu.syrelio.features.menu.history.list.HistoryListActivity
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.NewCouponActivity
import eu.syrelio.features.payment.overview.PaymentActivity
import eu.syrelio.features.payment.paying.PayingActivity
import eu.syrelio.features.profile.overview.ProfileActivity
import eu.syrelio.features.settings.SettingsActivity
import eu.syrelio.features.termslist.TermsListActivity

class Navigator(private val activity: BaseActivity) {

    fun openBookmarks() {
        val intent = BookmarksActivity.createIntent(activity, null, true)
        activity.startActivity(intent)
    }

    fun openTerms() {
        val intent = TermsListActivity.newIntent(activity)
        activity.startActivity(intent)
    }

    fun openDebugSettings() {
        val intent = DebugSettingsActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    fun openFavoriteDriver() {
        val intent = FavoriteDriverActivity.newIntent(activity)
        activity.startActivity(intent)
    }

    fun openHelp() {
        val intent = HelpActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    fun openHistory() {
        val intent = HistoryListActivity.newIntent(activity)
        // The result returns to the hosting activity's onActivityResult tagged 4130, so any
        // handler there must use the same number; the same applies to 5216, 2013 and 9172 below.
        activity.startActivityForResult(intent, 4130)
    }

    fun openPaying() {
        val intent = PayingActivity.createIntent(activity, null)
        activity.startActivity(intent)
    }

    fun openPayment(isPaymentSetupMode: Boolean) {
        val intent = PaymentActivity.createIntent(activity, isPaymentSetupMode)
        activity.startActivityForResult(intent, 5216)
    }

    fun openProfile() {
        // Logged before the intent is built, so the event is recorded on every call regardless of
        // what the profile screen does.
        AnalyticsTracker.logEventWithValue("PROFILE", "PROFILE_OPENED",
            "LIST")

        val intent = ProfileActivity.createIntent(activity)
        activity.startActivityForResult(intent, 2013)
    }

    fun openSignIn() {
        val intent = RegisterSignInActivity.createUserDataIntent(activity)
        activity.startActivityForResult(intent, 9172)
    }

    fun openSettings() {
        // The only screen here launched with a plain explicit Intent rather than a factory method
        // on the target activity.
        val intent = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(intent)
    }

    fun openNewCoupon() {
        val intent = NewCouponActivity.createIntent(activity, null)
        activity.startActivity(intent)
    }

    fun showError(error: BackendError?) {
        // A null error is passed through unchanged to the dialog.
        ErrorDialog.showErrorDialog(activity, error)
    }

    fun signInForResult(requestCode: Int) {
        // Unlike openSignIn, this uses the plain intent variant and the caller's request code,
        // letting the caller tell this sign-in result apart from the 9172 one.
        val intent = RegisterSignInActivity.createPlainIntent(activity)
        activity.startActivityForResult(intent, requestCode)
    }

}
