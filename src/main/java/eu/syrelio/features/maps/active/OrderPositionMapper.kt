/*
 * Turns an order's reported position into a PointLatLng from its latitude and longitude, giving
 * null when the order has no position.
 */
package eu.syrelio.features.maps.active

import eu.syrelio.api.model.order.Order
import eu.syrelio.features.map.geometry.PointLatLng
import io.reactivex.functions.Function

internal object OrderPositionMapper : Function<Order, PointLatLng> {
    override fun apply(it: Order): PointLatLng? =
        it.position()?.let { position -> PointLatLng(position.latitude(), position.longitude()) }
}
