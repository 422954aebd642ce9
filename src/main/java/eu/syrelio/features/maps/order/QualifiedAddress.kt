/*
 * Tags an address with how it was determined: Exact, Inexact, or Default, which is a kind of
 * Inexact.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Address

sealed class QualifiedAddress(open val address: Address) {
    data class Exact(override val address: Address) : QualifiedAddress(address)
    /**
     * Kept open so Default can extend it, which a data class cannot allow. equals and hashCode use
     * only the address.
     */
    open class Inexact(override val address: Address) : QualifiedAddress(address) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class check stops an Inexact from equalling a Default with the same address, in
            // either direction.
            if (javaClass != other?.javaClass) return false

            other as Inexact

            if (address != other.address) return false

            return true
        }

        override fun hashCode(): Int {
            return address.hashCode()
        }

        override fun toString(): String {
            return "Inexact(address=$address)"
        }
    }
    data class Default(override val address: Address) : Inexact(address)
}
