/*
 * Pairs trip information with order product info.
 */
package eu.syrelio.features.order.confirmation

import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.features.menu.history.preorder.OrderProductInfo

data class Header(
        val trip: TripInfo,
        val info: OrderProductInfo)
