/*
 * Holds a preorder's optional start and destination addresses, optional route and pickup-hint
 * flag. Construction gathers the address points that exist plus the route's points, falling back
 * to a single PointLatLng.ZERO when there are none, and feeds them to a bounds builder.
 */
package eu.syrelio.features.menu.history.preorder

import eu.syrelio.api.model.order.Address
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.animation.Route
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng

class PreorderRoute(
        val startAddress: Address?,
        val destinationAddress: Address?,
        private val options: Route?,
        private val showPickupHint: Boolean) {

    /**
     * Read-only view of the constructor flag.
     */
    val isPickupHint: Boolean
        get() = showPickupHint

    init {
        // Bounds over all known route points; the result is not kept
        val points = sequenceOf(startAddress?.asPoint(), destinationAddress?.asPoint())
                .filterNotNull()
                .plus(options?.points ?: emptyList())
                .ifEmpty { sequenceOf(PointLatLng.ZERO) }
        // Because of the ZERO fallback, the builder always gets at least one point.
        val builder = LatLngBounds2.Builder()
        for (point in points) {
            builder.includePoint(point)
        }
        builder.build()
    }
}
