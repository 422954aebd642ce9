/*
 * Converts a PointLatLng into an Android Location that carries only its latitude and longitude,
 * with all other fields at their defaults.
 */
package eu.syrelio.features.animation

import android.location.Location
import eu.syrelio.features.map.geometry.PointLatLng

object LocationUtils {
    @JvmStatic
    fun toLocation(latLng: PointLatLng): Location {
        return Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
    }
}
