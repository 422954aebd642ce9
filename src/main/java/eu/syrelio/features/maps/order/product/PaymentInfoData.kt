/*
 * Bundles the optional payment details for a product (payment option, value, info box, extra infos
 * and background image), each of which may be null.
 */
package eu.syrelio.features.maps.order.product

import eu.syrelio.api.model.order.OptionInfoBox
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.ProductInfo

data class PaymentInfoData(
    val optionPayment: OptionPayment?,
    val optionValue: OptionValueString?,
    val infoBox: OptionInfoBox?,
    val additionalInfo: List<ProductInfo>?,
    val backgroundImage: String?
) {
    companion object {
        /**
         * A single shared all-null instance, returned by empty, stands for "no payment data".
         */
        private val EMPTY = PaymentInfoData(null, null, null, null, null)

        val empty: PaymentInfoData
            get() = EMPTY
    }
}
