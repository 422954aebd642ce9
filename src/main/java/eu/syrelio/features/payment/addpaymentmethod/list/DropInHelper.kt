package eu.syrelio.features.payment.addpaymentmethod.list

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.d_2
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.dropin.b
import com.braintreepayments.api.dropin.c
import com.braintreepayments.api.m_2
import com.braintreepayments.api.s.f_2
import com.braintreepayments.api.s.l_2
import com.braintreepayments.api.t.c0
import com.braintreepayments.api.t.i_2
import com.braintreepayments.api.t.m0
import com.braintreepayments.api.t.n0
import eu.syrelio.App
import eu.syrelio.api.model.payment.PaymentMethodType
import eu.syrelio.api.model.user.User
import eu.syrelio.customviews.payment.checkout.BraintreePayment
import io.reactivex.Single
import p.a.a
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

object DropInHelper {
    @JvmStatic
    fun createDropInIntent(context: Context, method: PaymentMethodType): Intent {
        val config = method.merchant
        // Only the production environment's token is read.
        val environment = config.production
        val token = environment.token
        val use3DSecure = config.isUse3dSecure
        val builder = b().apply {
            a(token)
            if (use3DSecure) {
                t(true)
                // When 3D Secure is configured, a missing user throws IllegalStateException
                // instead of building an intent without the request.
                val user = findUser(context) ?: error("User not available")
                B(createRequest(user))
            }
        }
        return builder.g(context)
    }

    private fun createRequest(user: User): n0 {
        return n0().apply {
            a("0")
            d(user.email)
            v("2")
            // Requires a phone number; a null one throws.
            s(user.phoneNumber!!.number)
            // The address block is added only when the user has a payment address.
            user.paymentAddress?.let {
                b(m0().apply {
                    o(user.firstName)
                    s(user.lastName)
                    p(it.street)
                    q(it.city)
                    r(it.zipCode)
                })
            }
        }
    }

    private fun findUser(context: Context): User? {
        val result = context.applicationContext.let {
            it as App
        }.storage.getInstance().userRepository().currentUser()
        val user = result.data
        if (user == null) {
            // A missing user is reported to Crashlytics, yet null is still returned for the caller
            // to handle.
            com.google.firebase.crashlytics.c.a().d(IllegalStateException("User not available for 3ds check $result"))
        }
        return user
    }

    /**
     * Null falls back to EUR; digits follow the currency in US format, e.g. 1234.5 EUR gives
     * "1,234.50", JPY gives "1,235".
     */
    private fun formatCurrency(currencyCode: String?, value: Double): String {
        val fmt = DecimalFormat.getNumberInstance(Locale.US)
        val currency = Currency.getInstance(currencyCode ?: "EUR")
        val digits = currency.defaultFractionDigits
        fmt.minimumFractionDigits = digits
        fmt.maximumFractionDigits = digits
        return fmt.format(value)
    }

    /** Wrap the whole API into a RxJava Single **/
    @Suppress("SameParameterValue")
    @JvmStatic
    fun createNonceSingle(activity: d_2, payment: BraintreePayment): Single<Pair<String, c0>> {
        return Single.j<Pair<String, c0>> { emitter ->
            val braintreeFragment by lazy { BraintreeFragment.c2(activity, payment.clientId) }
            fun handleNonce(deviceData: String, nonce: c0) {
                a.e("Nonce of type ${nonce.e()}")
                if (payment.isUse3dSecure && nonce is i_2) {
                    if (!nonce.p().f()) {
                        a.e("Verify 3ds")
                        val amount = formatCurrency(payment.currency, payment.amount)
                        // A current user is required here; without one this throws.
                        val user = findUser(activity)!!
                        val request = createRequest(user)
                        request.t(nonce.d())
                        request.a(amount)
                        braintreeFragment.M1(object : com.braintreepayments.api.s.c, l_2 {
                            override fun f(exception: Exception) {
                                emitter.e(exception)
                            }

                            override fun r(nonce3ds: c0) {
                                a.e("Return result with 3ds, same nonce? ${nonce3ds.d() == nonce.d()}")
                                emitter.c(deviceData to nonce3ds)
                            }
                        })
                        m_2.l(braintreeFragment, request)
                        // Skips the plain emission below; the listener emits the verified nonce or
                        // the error instead.
                        return
                    }
                }
                a.e("Return result")
                emitter.c(deviceData to nonce)
            }
            c.d(activity,
                    payment.clientId,
                    object : c.e_2 {
                        override fun f(exception: Exception) {
                            a.d(exception, "Braintree payment failed")
                            emitter.e(exception)
                        }

                        override fun g(result: c) {
                            // A result without a nonce throws.
                            val nonce = result.f()!!
                            val deviceData = result.e()
                            // Device data is fetched only when the result lacks it; both paths end
                            // in handleNonce.
                            if (deviceData != null) {
                                a.e("Device data available")
                                handleNonce(deviceData, nonce)
                            } else {
                                a.e("Query device data")
                                com.braintreepayments.api.d_2.b(braintreeFragment, object : f_2<String> {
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
