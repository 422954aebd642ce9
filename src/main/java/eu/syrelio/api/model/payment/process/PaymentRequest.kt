package eu.syrelio.api.model.payment.process

import com.squareup.moshi.JsonClass

/**
 * A payment of an order: the total, the reference it is paid for, the tip and the split over the
 * chosen payment methods, and the browser it is made from.
 */
@JsonClass(generateAdapter = true)
data class PaymentRequest(
    val totalPriceAmount: Double,
    val paymentReference: String?,
    val methods: List<PaymentRequestPaymentMethod>,
    val browserInfo: BrowserInfo? = null,
    var tip: Double = 0.0
) {

    companion object {
        @JvmStatic
        fun empty() = PaymentRequest(0.0, null, emptyList())
    }
}
