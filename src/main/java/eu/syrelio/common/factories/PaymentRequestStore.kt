/*
 * Holds the payment request being built and rebuilds its payment method list from the caller's
 * choices. Methods in selectedPaymentMethods keep their own stored amounts. selectedPaymentMethod
 * takes whatever is left of the total and carries the values entered in its form. setAmount must
 * come before updatePaymentRequest, because the remainder is taken from the stored total.
 * resetPaymentRequest starts over from an empty request.
 */
package eu.syrelio.common.factories

import com.github.dkharrat.nexusdialog.FormModel
import eu.syrelio.api.model.InputFieldValue
import eu.syrelio.api.model.order.PaymentMethod
import eu.syrelio.api.model.payment.process.PaymentRequest
import eu.syrelio.api.model.payment.process.PaymentRequestPaymentMethod
import eu.syrelio.features.business.SelectedCostCenter

class PaymentRequestStore {

    private var paymentRequest = PaymentRequest.empty()
    var selectedPaymentMethod: PaymentMethod? = null
    var selectedPaymentMethods: List<PaymentMethod> = listOf()

    var suggestedPaymentMethods: List<PaymentMethod> = emptyList()
    var availablePaymentMethods: List<PaymentMethod> = emptyList()

    private fun createPaymentRequestMethods(
        models: Map<String, FormModel>,
        amount: Double
    ): List<PaymentRequestPaymentMethod> {
        // With no single chosen method, no form-based entry is produced, so the request then holds
        // only the cached-amount methods.
        val lastSuggestedMethod = selectedPaymentMethod ?: return emptyList()

        val lastSuggestedModel = models[lastSuggestedMethod.key]
        val input = lastSuggestedMethod.input

        // The chosen method must carry an input description, and once there is any field, a form
        // model under its key; a missing one throws.
        val inputFields = input!!.fields
        val inputFieldValues = inputFields.map { inputField ->
            val value = lastSuggestedModel!!.getValue(inputField.key)
            when {
                // Cost-center fields hold a selected cost center object, so only its id is sent;
                // other fields are sent as strings.
                inputField.isCostCenter -> InputFieldValue(
                    inputField.key,
                    (value as SelectedCostCenter?)?.id
                )
                else -> InputFieldValue(inputField.key, value as String?)
            }
        }

        val paymentRequestPaymentMethod = PaymentRequestPaymentMethod(
            methodKey = lastSuggestedMethod.key,
            amount = amount,
            inputs = inputFieldValues
        )

        return listOf(paymentRequestPaymentMethod)
    }

    fun getTotalPrice(): Double {
        return paymentRequest.totalPriceAmount
    }

    fun getPaymentReference(): String? {
        return paymentRequest.paymentReference
    }

    fun setPaymentReference(value: String?) {
        paymentRequest = paymentRequest.copy(paymentReference = value)
    }

    fun updatePaymentRequest(models: Map<String, FormModel>): PaymentRequest {
        val selectedPaymentMethodsWithCachedAmounts =
            selectedPaymentMethods.map { paymentMethod ->
                PaymentRequestPaymentMethod(methodKey = paymentMethod.key, amount = paymentMethod.amount)
            }
        val selectedAmount = selectedPaymentMethodsWithCachedAmounts.sumByDouble { it.amount }

        // The chosen method gets the rest of the total. For example, a total of 30.0 with cached
        // amounts of 10.0 and 5.0 leaves 15.0.
        val paymentMethodPaymentRequestsWithoutAmounts =
            createPaymentRequestMethods(models, paymentRequest.totalPriceAmount - selectedAmount)

        paymentRequest = paymentRequest.copy(
            methods = selectedPaymentMethodsWithCachedAmounts + paymentMethodPaymentRequestsWithoutAmounts
        )

        return paymentRequest
    }

    fun resetPaymentRequest() {
        paymentRequest = PaymentRequest.empty()
    }

    fun setTip(tip: Double) {
        // Unlike the other setters, this changes the current request in place instead of copying
        // it.
        paymentRequest.tip = tip
    }

    fun setAmount(amount: Double) {
        paymentRequest = paymentRequest.copy(totalPriceAmount = amount)
    }
}
