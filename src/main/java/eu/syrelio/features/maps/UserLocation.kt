package eu.syrelio.features.maps

import eu.syrelio.features.map.geometry.PointLatLng

/**
 * KnownLocation keeps elapsedRealtimeNanos so callers can judge how old a fix is.
 */
sealed class UserLocation {
    data class KnownLocation(
        val position: PointLatLng,
        val accuracyMeters: Float,
        val time: Long,
        val elapsedRealtimeNanos: Long
    ) : UserLocation()

    object Unknown : UserLocation()
}
