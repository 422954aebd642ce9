package eu.syrelio.api.model.payment.process

import com.squareup.moshi.JsonClass
import eu.syrelio.api.model.order.PaymentMethod

/**
 * The payment methods offered for paying one payment process: all usable ones, the ones
 * available and the ones suggested.
 */
@JsonClass(generateAdapter = true)
data class PaymentProcessPaymentMethods(
    val methods: MutableList<PaymentMethod>?,
    val availablePaymentMethods: List<PaymentMethod>?,
    val suggestedPaymentMethods: List<PaymentMethod>?
) {
    /** The same list as [methods]. */
    fun getPaymentMethods(): MutableList<PaymentMethod>? = methods
}
