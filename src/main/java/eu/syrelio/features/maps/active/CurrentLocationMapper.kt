/*
 * Converts a device Location into a PointLatLng through asPoint, so it can be passed to an Rx map.
 */
package eu.syrelio.features.maps.active

import android.location.Location
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.map.geometry.PointLatLng
import io.reactivex.functions.Function

internal object CurrentLocationMapper : Function<Location, PointLatLng> {
    override fun apply(location: Location) =
        location.asPoint()
}
