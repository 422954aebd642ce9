/*
 * Immutable header data for a pre-order: start and destination addresses, optional distance
 * details and the product, with a custom string form.
 */
package eu.syrelio.features.menu.history.preorder

import eu.syrelio.api.model.order.DistanceInfo
import eu.syrelio.features.maps.order.OrderAddress

data class PreOrderHeader(
    val start: OrderAddress,
    val destination: OrderAddress,
    val distanceInfo: DistanceInfo?,
    val product: OrderProductInfo,
) {
    override fun toString(): String =
        "Header(start=$start, destination=$destination, distanceInfo=$distanceInfo, product=$product)"
}
