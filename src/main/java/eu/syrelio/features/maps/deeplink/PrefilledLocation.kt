/*
 * Models a prefilled location: a full Address, or only a coordinate when no address fields are
 * given.
 */
package eu.syrelio.features.maps.deeplink

import eu.syrelio.api.model.order.Address
import eu.syrelio.features.map.geometry.PointLatLng

sealed class PrefilledLocation {
    data class Full(val address: Address) : PrefilledLocation()
    data class Partial(val point: PointLatLng) : PrefilledLocation()
}
