/*
 * Drives a payment checkout screen. It keeps the current PaymentProcess and currency, computes
 * tip, round-up and coupon totals with BigDecimal, pushes them to the CheckoutView2, and saves the
 * selection and amounts in the PaymentRequestStore. setPaymentProcess must come first:
 * setTipAmount and setRoundUp dereference the stored process, and updateAmounts does nothing
 * without it. Each amount change flows through updateAmounts into pay, which redraws the totals
 * and the selected method. loadClientToken builds the request from the view's fields; a Braintree
 * method first gets a nonce through BraintreeTokenConsumer, and both paths end in submitPayment.
 */
package eu.syrelio.customviews.payment.checkout

import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.PaymentMethod
import eu.syrelio.api.model.payment.process.BrowserInfo
import eu.syrelio.api.model.payment.process.PaymentProcess
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods
import eu.syrelio.api.model.payment.process.PaymentRequest
import eu.syrelio.api.model.payment.process.PaymentRequestPaymentMethod
import eu.syrelio.common.CurrencyFormat
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.common.factories.PaymentRequestStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import timber.log.Timber

class PaymentCheckoutPresenter(
    private val view: CheckoutView2,
    private val apiService: TaxiApi,
    private val paymentProcessManager: PaymentRequestStore
) : CheckoutPresenter {


    /**
     * Set only by setPaymentProcess; while it is null, updateAmounts returns at once.
     */
    private var paymentProcess: PaymentProcess? = null
    /**
     * Null until setPaymentProcess, which falls back to EUR; pay passes it to the view's total and
     * round-up displays.
     */
    private var currency: String? = null

    override fun getSelectedPaymentMethod(): PaymentMethod?
            = paymentProcessManager.selectedPaymentMethod

    override fun getAllPaymentMethods(): List<PaymentMethod>
            = paymentProcessManager.availablePaymentMethods

    /**
     * The tip is a percentage of fullAmount, as updateAmounts applies it; calling this before
     * setPaymentProcess throws on the !!.
     */
    override fun setTipAmount(tipAmount: Int) {
        val settings = paymentProcess!!.settings
        settings.tip = tipAmount
        updateAmounts()
    }

    /**
     * Only the first request method whose key matches a suggested BRAINTREE method goes through
     * the view's Braintree flow, and its nonce is merged in before sending; otherwise the request
     * is sent as it is.
     */
    override fun loadClientToken(userAgent: String) {
        // add field values
        val fieldModel = view.getPaymentFieldModel()

        val paymentRequest = paymentProcessManager.updatePaymentRequest(fieldModel)

        val braintreeMethodIds = paymentProcessManager.suggestedPaymentMethods
                .filter { it.type == "BRAINTREE" }
                .map { it.id }

        val braintreePaymentMethodsRequests =
                paymentRequest.methods.filter { braintreeMethodIds.contains(it.methodKey) }


        if (braintreePaymentMethodsRequests.isNotEmpty()) {
            // More than one match is reported to Crashlytics as a non-fatal exception but does not
            // stop the payment; the first match is used.
            if (braintreePaymentMethodsRequests.size > 1) {
                FirebaseCrashlytics.getInstance().recordException(
                        IllegalStateException("More than one braintree method selected")
                )
            }

            val paymentMethodRequest = braintreePaymentMethodsRequests.first()

            // first throws if no suggested method has this id, and clientId!! throws if it is
            // null; use3dSecure == true treats null as false.
            val braintreePaymentMethod = paymentProcessManager.suggestedPaymentMethods
                    .first { it.id == paymentMethodRequest.methodKey }

            view.submitPayment(BraintreePayment(
                    braintreePaymentMethod.clientId!!,
                    braintreePaymentMethod.currency,
                    paymentMethodRequest.amount,
                    braintreePaymentMethod.use3dSecure == true
            )).subscribe(BraintreeTokenConsumer(paymentMethodRequest,
                    this,
                    paymentRequest,
                    userAgent),
                    ErrorConsumer<Any>(this))

        } else {
            submitPayment(paymentRequest, userAgent)
        }
    }

    /**
     * Missing lists become empty, and the default method is then looked up again, because the
     * selection is drawn from suggestedPaymentMethods.
     */
    override fun setPaymentMethods(methods: PaymentProcessPaymentMethods) {
        paymentProcessManager.availablePaymentMethods = methods.availablePaymentMethods ?: listOf()
        paymentProcessManager.suggestedPaymentMethods = methods.suggestedPaymentMethods ?: listOf()
        applyProcessSettings(paymentProcess)
    }

    /**
     * Coupons are the sum of the selected method amounts, capped at the total price. Example: a
     * total of 20 with amounts 5 and 30 gives coupons 20 and a total of 0.
     */
    override fun pay() {
        val selectedPaymentMethods = paymentProcessManager.selectedPaymentMethods
        val selected = paymentProcessManager.selectedPaymentMethod

        val totalPrice = BigDecimal(paymentProcessManager.getTotalPrice())

        val coupons: BigDecimal

        if (selectedPaymentMethods.isNotEmpty()) {
            coupons = selectedPaymentMethods.fold(BigDecimal(0)) {
                acc, c -> acc.add(BigDecimal(c.amount))
            }.min(totalPrice)

            // Shown as a negative value because it is deducted from the total.
            view.showRoundUpAmount(-coupons.toDouble(), currency)

        } else {
            coupons = BigDecimal(0)

            view.showCoupons()
        }


        val total = totalPrice.subtract(coupons)
        val couponsApplied = coupons.signum() > 0



        view.updateTotal(total.toDouble(), couponsApplied, currency)
        view.selectPaymentMethod(selected)

        if (selected != null) {
            if (selected.imageUrl != null) {
                view.showSelectedPaymentMethod(selected)
            }
            view.showFields()
        } else {
            view.hideCoupons()
        }
    }

    override fun getPaymentMethodsForSelection(): List<PaymentMethod>
            = paymentProcessManager.suggestedPaymentMethods

    /**
     * applyProcessSettings runs pay before currency is updated here; the final updateAmounts calls
     * pay again with the new currency and amounts.
     */
    override fun setPaymentProcess(paymentProcessData: PaymentProcess) {
        this.paymentProcess = paymentProcessData
        applyProcessSettings(paymentProcessData)



        // The tip picker appears only when tips are enabled and tipValues is non-empty; every
        // other case hides the coupons and the loading indicator.
        if (paymentProcessData.isTipEnabled) {
            val settings = paymentProcessData.settings
            val values = settings.tipValues
            if (values != null) {
                if (values.isNotEmpty()) {

                    view.showTips(values, settings.defaultTip)
                    view.setCouponsVisible(true)

                } else {
                    view.setCouponsVisible(false)
                    view.hideLoading()
                }
            } else {
                view.setCouponsVisible(false)
                view.hideLoading()
            }
        } else {
            view.setCouponsVisible(false)
            view.hideLoading()
        }

        val settings = paymentProcessData.settings
        view.setRoundUp(settings.roundUp)

        view.showNotice(
                CurrencyFormat.safeCurrencySymbol(paymentProcessData.currency)
        )

        this.currency = paymentProcessData.currency ?: "EUR"

        updateAmounts()
    }

    override fun getSelectedMethods(): List<PaymentMethod> {
        return paymentProcessManager.selectedPaymentMethods
    }


    override fun setRoundUp(roundUp: Boolean) {
        val settings = paymentProcess!!.settings
        settings.roundUp = roundUp
        updateAmounts()
    }




    /**
     * Returns the first selected suggested method whose id matches; an id of "-1" matches any
     * selected method, and the result is null when none is selected.
     */
    private fun findPaymentMethod(paymentMethodId: String): PaymentMethod? {
        val selected = getPaymentMethodsForSelection().firstOrNull {
            it.isSelected && ("-1" == paymentMethodId || paymentMethodId == it.id)
        }
        return selected
    }


    /**
     * Copies the request with the user agent as BrowserInfo and sends it on the IO scheduler.
     * Results are handled on the main thread: success clears the coupon, a failure that maps to a
     * backend error is shown, and any other failure calls showLoading.
     */
    private fun submitPayment(paymentRequest: PaymentRequest, agent: String) {
        val indexRequest = paymentRequest.copy(browserInfo = BrowserInfo(agent))

        apiService.createPayment(indexRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action { view.clearCoupon() },
                        Consumer<Throwable> {
                            Timber.e(it)
                            val error = BackendErrors.toBackendError(it)
                            if (error != null) {
                                view.showBackendError(error)
                            } else {
                                view.showLoading()
                            }
                        }
                )
    }

    /**
     * A null process or an empty defaultPaymentMethodId clears the selection; pay then redraws for
     * the new selection.
     */
    private fun applyProcessSettings(process: PaymentProcess?) {
        val paymentMethodId = process?.settings?.defaultPaymentMethodId
        if (paymentMethodId.isNotNullOrEmpty()) {
            paymentProcessManager.selectedPaymentMethod = findPaymentMethod(paymentMethodId!!)
        } else {
            paymentProcessManager.selectedPaymentMethod = null
        }

        pay()
    }

    /**
     * Round-up applies only when tips are enabled; it lifts the total to the next whole unit and
     * counts the difference as tip.
     */
    fun updateAmounts() {
        val paymentProcess = this.paymentProcess ?: return

        val settings = paymentProcess.settings
        val isRoundUp: Boolean
        val isTip = paymentProcess.isTipEnabled
        if (isTip) {
            isRoundUp = settings.roundUp
        } else {
            isRoundUp = false
        }

        val tip: BigDecimal
        if (isTip) {
            tip = BigDecimal(settings.tip)
        } else{
            tip = BigDecimal.ZERO
        }

        val fullAmount = BigDecimal.valueOf(paymentProcess.fullAmount)
        // The hundredth is rounded to cents before multiplying. Example: fullAmount 23.45 and tip
        // 10 give 0.2345, rounded to 0.23, times 10 = 2.30, so the total is 25.75.
        val tipAmount = fullAmount.divide(BigDecimal(100), 2, RoundingMode.HALF_UP).multiply(tip)

        val total: BigDecimal
        val tipAmountResult: BigDecimal

        if (isRoundUp) {
            // With round-up, 25.75 becomes 26 and the tip becomes 26 - 23.45 = 2.55;
            // RoundingMode.UP also lifts 25.01 to 26.
            total = fullAmount.add(tipAmount).setScale(0, RoundingMode.UP)
            tipAmountResult = total.subtract(fullAmount)
        } else {
            total = fullAmount.add(tipAmount)
            tipAmountResult = tipAmount
        }


        val totalResult = total.setScale(2, RoundingMode.HALF_UP)
        val tipResult = tipAmountResult.setScale(2, RoundingMode.HALF_UP)
        val fullResult = fullAmount.setScale(2, RoundingMode.HALF_UP)

        view.showBreakdown(paymentProcess.currency, totalResult.toDouble(), fullResult.toDouble(), tipResult.toDouble())

        // The rounded tip and total go to the store before pay runs.
        paymentProcessManager.setTip(tipResult.toDouble())
        paymentProcessManager.setAmount(totalResult.toDouble())

        pay()
    }

    companion object {
        @JvmStatic
        fun getView(presenter: PaymentCheckoutPresenter): CheckoutView2 = presenter.view
    }

    /**
     * Receives the view's Braintree result as device data and an optional nonce, then submits the
     * request with both attached to the matching method.
     */
    class BraintreeTokenConsumer(
        private val method: PaymentRequestPaymentMethod,
        private val presenter: PaymentCheckoutPresenter,
        private val request: PaymentRequest,
        private val agent: String
    ) : Consumer<Pair<String, PaymentMethodNonce?>> {
        override fun accept(pair: Pair<String, PaymentMethodNonce?>) {
            val deviceData = pair.first
            // A null PaymentMethodNonce leaves the nonce null, and the request is still submitted.
            val nonce = pair.second?.nonce

            val updatedPayment = method.copy(nonce = nonce, deviceData = deviceData)

            // Every request method with the same methodKey is replaced; the others are kept
            // unchanged.
            val updatedMethods = request.methods.map {
                if (it.methodKey == updatedPayment.methodKey) {
                    updatedPayment
                } else {
                    it
                }
            }

            val updatedRequest = request.copy(methods = updatedMethods)

            presenter.submitPayment(updatedRequest, agent)
        }
    }
}
