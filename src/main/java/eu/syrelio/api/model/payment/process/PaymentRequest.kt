package eu.syrelio.api.model.payment.process

/**
 * A payment of an order: the total, the reference it is paid for, the tip and the split over the
 * chosen payment methods.
 */
data class PaymentRequest(
    val totalPriceAmount: Double,
    val paymentReference: String?,
    val methods: List<PaymentRequestPaymentMethod>
) {
    var tip: Double = 0.0

    companion object {
        @JvmStatic
        fun empty() = PaymentRequest(0.0, null, emptyList())
    }
}
