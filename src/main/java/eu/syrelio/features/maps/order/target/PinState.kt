/*
 * Sealed pin state: Hidden and Dismissed carry a null duration and address, while Pin may carry
 * both plus a haptic feedback flag.
 */
package eu.syrelio.features.maps.order.target

import eu.syrelio.api.model.order.Address

sealed class PinState(
    open val duration: Int? = null,
    open val address: Address? = null
) {

    object Hidden : PinState()

    object Dismissed : PinState()

    data class Pin(
        override val duration: Int? = null,
        override val address: Address? = null,
        val hapticFeedback: Boolean = false
    ) : PinState()
}
