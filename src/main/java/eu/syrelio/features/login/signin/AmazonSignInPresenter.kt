/*
 * Drives sign-in from an Amazon login callback: login() sends the callback's user id, access token
 * and email to the backend off the main thread and handles the answer on the main thread. A
 * returned user goes through handleUserResult, which records analytics properties, logs the user
 * into the session manager and, if the callback carried a payment id, finishes adding that payment
 * before reporting success. No user means no account yet, so prefillRegistration builds sign-up
 * data from the callback and opens registration. Request failures become a BackendError when one
 * can be read from them, or an unknown error otherwise.
 */
package eu.syrelio.features.login.signin

import android.text.TextUtils
import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.model.BackendError
import eu.syrelio.api.model.signup.AmazonCallback
import eu.syrelio.api.model.signup.AmazonLoginRequest
import eu.syrelio.api.model.signup.SocialMediaAccountData
import eu.syrelio.api.model.signup.UserBasicData
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.signup.UserResult
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.social.login.SocialLoginView
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.logging.Analytics
import eu.syrelio.logging.SignupMethods
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class AmazonSignInPresenter(
    private val view: SocialLoginView,
    private val apiService: AccountApi,
    private val userManager: UserSessionManager
) {

    /**
     * Runs on the main thread, since login() observes results there; it ends in
     * view.onLoginSuccess() on both branches.
     */
    private fun handleUserResult(result: UserResult, altSocialAccount: AmazonCallback) {
        AnalyticsTracker.logEvent("SOCIAL_LOGIN", "AMAZON_LOGIN_SUCCESS")

        val userData: UserData = result.user
        with(Analytics.getInstance()) {
            setBooleanProperty("Newsletter", userData.isNewsletterEnabled)
            setBooleanProperty("BusinessAccount", userData.isBusinessAccount)
            setStringProperty("Registered", SignupMethods.getSignupMethods(userData))
        }
        // The payment call uses the API taken from the result of userManager.login, so the login
        // has to happen before the payment step.
        val taxiApi = userManager.login(userData).taxiApi()
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty payment id starts the
        // payment step.
        if (!TextUtils.isEmpty(altSocialAccount.paymentId)) {
            // Hidden again by doOnEvent, which fires on both completion and error of the payment
            // call.
            view.showProgress()

            // A failure here is logged and progress is hidden. The flow does not stop: it waits
            // until the user confirms in the view, then shows the user as available. A view that is
            // not a SocialSignInView shows the user as available straight on.
            taxiApi.finishAddPayment(altSocialAccount.paymentId)
                .ignoreElements()
                .subscribeOn(Schedulers.io())
                .doOnError(ErrorLogConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent(Consumer<Throwable> { view.hideProgress() })
                .onErrorResumeNext(Function<Throwable, CompletableSource> {
                    // Completes once the user has confirmed in the register view
                    Completable.create { emitter ->
                        (view as? SocialSignInView)?.onConfirmed(Action { emitter.onComplete() })
                            ?: emitter.onComplete()
                    }
                })
                .subscribe(Action { view.onLoginSuccess() })
        } else {
            // Without a payment id there is nothing to wait for, so success is reported at once.
            view.onLoginSuccess()
        }
    }

    /**
     * The display name is split on single spaces: "Smith" sets only lastName; "Jane Smith" sets
     * firstName "Jane" and lastName "Smith"; three or more parts leave both names unset.
     */
    private fun prefillRegistration(altSocialAccount: AmazonCallback) {
        val userBasicData = UserBasicData().apply {
            email = altSocialAccount.email
            val names = altSocialAccount.name.split(' ')
            if (names.size == 1) {
                lastName = names[0]
            } else if (names.size == 2) {
                firstName = names[0]
                lastName = names[1]
            }
        }
        // Carries the callback's credentials and payment id into sign-up, typed "AMAZON", so
        // registration receives the same account data used for the failed login lookup.
        userBasicData.socialMediaAccount = SocialMediaAccountData().apply {
            id = altSocialAccount.userId
            token = altSocialAccount.accessToken
            type = "AMAZON"
            paymentId = altSocialAccount.paymentId
        }
        view.showSignUp(userBasicData)
    }

    fun login(altSocialAccount: AmazonCallback) {
        // Progress is shown on subscribe and hidden on either success or error through
        // doOnTerminate, before the result or error consumer runs.
        apiService.loginWithAmazon(AmazonLoginRequest(altSocialAccount.userId, altSocialAccount.accessToken, altSocialAccount.email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer { view.showProgress() })
            .doOnTerminate(Action { view.hideProgress() })
            .subscribe(Consumer { result ->
                if (result.user != null) {
                    handleUserResult(result, altSocialAccount)
                } else {
                    prefillRegistration(altSocialAccount)
                }
            }, Consumer { e ->
                Timber.e(e)
                // Null means the throwable holds no readable backend error, which leads to the
                // generic onUnknownError path.
                val err: BackendError? = BackendErrors.toBackendError(e)
                if (err != null) {
                    view.onError(err)
                } else {
                    view.onUnknownError()
                }
            })
    }

    /**
     * Used only with doOnError; it logs and does not swallow the error, so onErrorResumeNext still
     * sees it.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e)
        }
    }
}
