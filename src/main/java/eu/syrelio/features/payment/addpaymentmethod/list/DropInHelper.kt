/*
 * Builds Braintree Drop-in intents and turns the Drop-in result into a device-data and nonce pair,
 * adding 3-D Secure verification when configured. createDropInIntent authorizes with the
 * merchant's production token. When 3-D Secure is on, it attaches a request built from the current
 * user. createNonceSingle fetches the Drop-in result and collects device data if it is absent.
 * Unverified card nonces are verified with the formatted payment amount before the pair is
 * emitted. The user comes from the App's storage, and a missing user is recorded in Crashlytics.
 */
package eu.syrelio.features.payment.addpaymentmethod.list

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecurePostalAddress
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.App
import eu.syrelio.api.model.payment.PaymentMethodType
import eu.syrelio.api.model.user.User
import eu.syrelio.customviews.payment.checkout.BraintreePayment
import io.reactivex.Single
import timber.log.Timber
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

object DropInHelper {
    @JvmStatic
    fun createDropInIntent(context: Context, method: PaymentMethodType): Intent {
        val config = method.merchant
        // Only the production environment's token is read here.
        val environment = config.production
        val token = environment.token
        val use3DSecure = config.isUse3dSecure
        val builder = DropInRequest().apply {
            clientToken(token)
            if (use3DSecure) {
                requestThreeDSecureVerification(true)
                // Without a current user this throws IllegalStateException and no intent is built.
                val user = findUser(context) ?: error("User not available")
                threeDSecureRequest(createRequest(user))
            }
        }
        return builder.getIntent(context)
    }

    private fun createRequest(user: User): ThreeDSecureRequest {
        return ThreeDSecureRequest().apply {
            // createDropInIntent keeps this "0", while createNonceSingle overwrites it with the
            // formatted payment amount.
            amount("0")
            email(user.email)
            versionRequested("2")
            // Throws NullPointerException when the user has no phone number.
            mobilePhoneNumber(user.phoneNumber!!.number)
            // The billing address is added only when the user has a payment address.
            user.paymentAddress?.let {
                billingAddress(ThreeDSecurePostalAddress().apply {
                    givenName(user.firstName)
                    surname(user.lastName)
                    streetAddress(it.street)
                    locality(it.city)
                    postalCode(it.zipCode)
                })
            }
        }
    }

    private fun findUser(context: Context): User? {
        val result = context.applicationContext.let {
            // The application context must be App, or the cast throws ClassCastException.
            it as App
        }.storage.currentComponent.userRepository().current
        val user = result.data
        if (user == null) {
            // The caller still receives null and decides whether to fail.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("User not available for 3ds check $result"))
        }
        return user
    }

    /**
     * Null falls back to EUR; digits follow the currency in US format without grouping, e.g.
     * 1234.5 EUR gives "1234.50", JPY gives "1235".
     */
    private fun formatCurrency(currencyCode: String?, value: Double): String {
        val fmt = DecimalFormat.getNumberInstance(Locale.US)
        fmt.isGroupingUsed = false
        // Throws IllegalArgumentException for a code that is not ISO 4217.
        val currency = Currency.getInstance(currencyCode ?: "EUR")
        val digits = currency.defaultFractionDigits
        fmt.minimumFractionDigits = digits
        fmt.maximumFractionDigits = digits
        return fmt.format(value)
    }

    /** Wrap the whole API into a RxJava Single **/
    @Suppress("SameParameterValue")
    @JvmStatic
    fun createNonceSingle(activity: AppCompatActivity, payment: BraintreePayment): Single<Pair<String, PaymentMethodNonce>> {
        // Each subscription runs the whole fetch, collect and verify sequence again.
        return Single.create<Pair<String, PaymentMethodNonce>> { emitter ->
            val braintreeFragment by lazy { BraintreeFragment.newInstance(activity, payment.clientId) }
            fun handleNonce(deviceData: String, nonce: PaymentMethodNonce) {
                Timber.i("Nonce of type ${nonce.typeLabel}")
                // Non-card nonces, and all nonces when use3dSecure is off, are emitted unchanged.
                if (payment.use3dSecure && nonce is CardNonce) {
                    if (!nonce.threeDSecureInfo.wasVerified()) {
                        Timber.i("Verify 3ds")
                        val amount = formatCurrency(payment.currency, payment.amount)
                        // A missing user throws here after findUser has recorded it.
                        val user = findUser(activity)!!
                        val request = createRequest(user)
                        request.nonce(nonce.nonce)
                        request.amount(amount)
                        // The verified nonce from this listener is emitted in place of the
                        // original, and a verification error fails the Single.
                        braintreeFragment.addListener(object : BraintreeErrorListener, PaymentMethodNonceCreatedListener {
                            override fun onError(exception: Exception) {
                                emitter.onError(exception)
                            }

                            override fun onPaymentMethodNonceCreated(nonce3ds: PaymentMethodNonce) {
                                Timber.i("Return result with 3ds, same nonce? ${nonce3ds.nonce == nonce.nonce}")
                                emitter.onSuccess(deviceData to nonce3ds)
                            }
                        })
                        ThreeDSecure.performVerification(braintreeFragment, request)
                        // Returning skips the emission below, so the unverified nonce is never
                        // delivered.
                        return
                    }
                }
                Timber.i("Return result")
                emitter.onSuccess(deviceData to nonce)
            }
            DropInResult.fetchDropInResult(activity,
                    payment.clientId,
                    object : DropInResult.DropInResultListener {
                        override fun onError(exception: Exception) {
                            Timber.e(exception, "Braintree payment failed")
                            emitter.onError(exception)
                        }

                        override fun onResult(result: DropInResult) {
                            // A result without a nonce throws here.
                            val nonce = result.paymentMethodNonce!!
                            val deviceData = result.deviceData
                            // When Drop-in already supplied device data it is used directly;
                            // otherwise DataCollector gathers it through the lazy fragment before
                            // handleNonce runs.
                            if (deviceData != null) {
                                Timber.i("Device data available")
                                handleNonce(deviceData, nonce)
                            } else {
                                Timber.i("Query device data")
                                DataCollector.collectDeviceData(braintreeFragment, object : BraintreeResponseListener<String> {
                                    override fun onResponse(deviceData: String) {
                                        handleNonce(deviceData, nonce)
                                    }
                                })
                            }
                        }
                    })
        }
    }
}
