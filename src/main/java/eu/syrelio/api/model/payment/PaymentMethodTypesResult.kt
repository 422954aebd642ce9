package eu.syrelio.api.model.payment

import com.squareup.moshi.JsonClass

/**
 * Payment method types that can be added, with the header shown above them.
 */
@JsonClass(generateAdapter = true)
data class PaymentMethodTypesResult(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val settlementTypes: List<SettlementType>?,
    val paymentMethodTypes: List<PaymentMethodType>?
)
