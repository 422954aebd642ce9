/*
 * Converts a device location or an order address into a map point, keeping the latitude and
 * longitude unchanged.
 */
package eu.syrelio.common.extensions

import android.location.Location
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.map.geometry.PointLatLng

fun Location.asPoint() : PointLatLng {
    return PointLatLng(latitude, longitude)
}

fun Address.asPoint() : PointLatLng {
    return PointLatLng(latitude, longitude)
}
