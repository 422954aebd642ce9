package eu.syrelio.api.model.payment.process

import eu.syrelio.api.model.InputFieldValue

/**
 * The part of a payment paid with one payment method, with the values of its input form.
 */
data class PaymentRequestPaymentMethod(
    val methodKey: String,
    val amount: Double,
    val inputs: List<InputFieldValue> = emptyList()
)
