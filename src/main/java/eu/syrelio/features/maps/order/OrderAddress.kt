/*
 * Models an order address as one of three kinds: variable, fixed, or a station tied to a product.
 * Each kind wraps an optional address.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionStation

sealed class OrderAddress(open val address: Address?) {

    data class Variable(override val address: Address?) : OrderAddress(address) {
        override fun toString(): String {
            // Prints the kind and the first address line, or null when there is no address or it
            // has no lines.
            return "Variable ${address?.addressLines?.firstOrNull()}"
        }
    }

    data class Fixed(override val address: Address?) : OrderAddress(address) {
        override fun toString(): String {
            return "Fixed ${address?.addressLines?.firstOrNull()}"
        }
    }

    data class Station(
            override val address: Address?,
            val productId: String,
            val rawStation: OptionStation) : OrderAddress(address) {
        override fun toString(): String {
            return "Station ${address?.addressLines?.firstOrNull()}"
        }
    }

    companion object {
        fun emptyVariable(): OrderAddress = Variable(null)
    }
}
