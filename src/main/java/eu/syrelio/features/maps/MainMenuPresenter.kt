/*
 * Routes main-menu selections to Navigator screens. Coupons, paying and payment methods are gated
 * behind a logged-in check, and each gated action sends the user to sign-in with its own request
 * code otherwise. User state comes from UserRepository through fetchUser, which also logs to
 * Crashlytics whenever the loaded resource is not a Success. For payment methods, business-payment
 * users go straight to the payment screen. Other users get a PaymentMethodsResult from the cache
 * or the API, and the screen opens with a flag saying whether nothing is set up yet.
 */
package eu.syrelio.features.maps

import android.view.MenuItem
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.payment.PaymentMethodsResult
import eu.syrelio.api.model.user.User
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.withExpiry
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.factory.invokeAndGet
import eu.syrelio.features.navigation.menu.Navigator
import eu.syrelio.features.payment.overview.PaymentPresenterImpl
import eu.syrelio.resource.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainMenuPresenter(
    private val views: Navigator,
    private val callHQUseCase: SupportCallHandler,
    private val paymentMethodsCache: Cache<PaymentMethodsResult>,
    private val apiService: TaxiApi,
    private val userDataRepository: UserRepository
) {

    private fun checkPaymentMethods() {
        val user = fetchUser()
        if (user?.isLoggedIn() != true) {
            views.signInForResult(4121)
            return
        }
        // fetchUser runs again here, so the repository is read a second time and a non-success
        // result is logged to Crashlytics a second time.
        if (fetchUser()?.hasBusinessPayment() == true) {
            views.openPayment(false)
            return
        }
        val paymentMethodsRequest = apiService.paymentMethods
        // Only the first element from the cache-or-request stream is used; it is fetched on the IO
        // scheduler and handled on the main thread.
        withExpiry(paymentMethodsCache, paymentMethodsRequest)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { paymentMethods ->
                    val unused =
                        PaymentPresenterImpl.countActiveMethods(paymentMethods.getMethods()) == 0 &&
                                paymentMethods.getProfiles().isEmpty()
                    // The flag is true only when no method counts as active and there are no
                    // profiles: 0 active methods with an empty profile list gives true, while 0
                    // active methods with one profile gives false.
                    views.openPayment(unused)
                },
                Consumer { throwable ->
                    views.showError(BackendErrors.toBackendError(throwable))
                }
            )
    }

    private fun fetchUser(): User? {
        val response = userDataRepository.current
        logUserLoadFailure(response)
        return response.data
    }

    /**
     * Success returns quietly. An Error records its own throwable, and any other state records a
     * new IllegalStateException, so every failed load shows up as a non-fatal.
     */
    private fun logUserLoadFailure(response: Resource<User>) {
        if (response is Resource.Success) {
            return
        }
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("User profile isn't loaded")
        crashlytics.log(response.toString())
        if (response is Resource.Error) {
            crashlytics.recordException(response.error)
        } else {
            crashlytics.recordException(IllegalStateException("User profile not loaded"))
        }
    }

    fun onMenuItemSelected(item: MenuItem) {
        // Item ids not listed here are ignored. Sign-in requests use a different request code per
        // action: 4121 for payment methods, 4129 for gifts and 4120 for payment.
        when (item.itemId) {
            R.id.menuBookmarks -> views.openBookmarks()
            R.id.menuData -> views.openTerms()
            R.id.menuDebugSettings -> views.openDebugSettings()
            R.id.menuFavoriteDriver -> views.openFavoriteDriver()
            R.id.menuGifts -> {
                val user = fetchUser()
                if (user?.isLoggedIn() == true) {
                    views.openNewCoupon()
                } else {
                    views.signInForResult(4129)
                }
            }

            R.id.menuHelp -> views.openHelp()
            R.id.menuHistory -> views.openHistory()
            R.id.menuPayment -> {
                val user = fetchUser()
                if (user?.isLoggedIn() == true) {
                    views.openPaying()
                } else {
                    views.signInForResult(4120)
                }
            }
            R.id.menuPaymentMethod -> checkPaymentMethods()
            R.id.menuPhoneNumber -> callHQUseCase.invokeAndGet()
            R.id.menuProfile -> {
                when (fetchUser()?.isRegistered()) {
                    // Unknown state or registered user: open the profile
                    null -> views.openProfile()
                    true -> views.openProfile()
                    false -> views.openSignIn()
                }
            }
            R.id.menuSettings -> views.openSettings()
        }
    }
}
