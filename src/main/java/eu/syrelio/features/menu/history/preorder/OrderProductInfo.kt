package eu.syrelio.features.menu.history.preorder

import org.threeten.bp.g_2

/**
 * Setting either timing field, together with a trip duration, enables the arrival time line.
 */
data class OrderProductInfo(
    val name: String,
    val info: String?,
    val icon: String,
    val minPickupTimeMinutes: Long? = null,
    val departureTime: g_2? = null,
)
