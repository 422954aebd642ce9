/*
 * Plain data describing a product for display: name, optional info text, icon source, and optional
 * timing values.
 */
package eu.syrelio.features.menu.history.preorder

import org.threeten.bp.LocalDateTime

data class OrderProductInfo(
    val name: String,
    val info: String?,
    val icon: String,
    val minPickupTimeMinutes: Long? = null,
    val departureTime: LocalDateTime? = null,
)
