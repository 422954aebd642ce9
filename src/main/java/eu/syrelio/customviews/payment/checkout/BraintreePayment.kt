/*
 * Inputs for a Braintree payment: client id, currency, amount and 3D Secure flag.
 */
package eu.syrelio.customviews.payment.checkout

data class BraintreePayment(
    val clientId: String,
    val currency: String?,
    val amount: Double,
    val use3dSecure: Boolean
)
