package eu.syrelio.api.model.payment.process

import eu.syrelio.api.model.InputFieldValue

/**
 * The part of a payment paid with one payment method, with the values of its input form; a card
 * paid through the payment provider also carries the provider's nonce and device data.
 */
data class PaymentRequestPaymentMethod(
    val methodKey: String,
    val amount: Double,
    val inputs: List<InputFieldValue> = emptyList(),
    val nonce: String? = null,
    val deviceData: String? = null
)
