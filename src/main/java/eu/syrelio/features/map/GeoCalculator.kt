package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Mean Earth radius in kilometres. */
private const val EARTH_RADIUS = 6371.0

/**
 * Calculates distances between points on Earth and destination points from a start point.
 */
internal object GeoCalculator {
    /**
     * Haversine of an angle in radians, sin²(θ/2).
     */
    private fun haversine(angle: Double): Double =
        sin(angle / 2).pow(2)

    /**
     * Returns the distance between this & that point in kilometres.
     *
     * Uses Haversine formula.
     */
    fun distance(start: PointLatLng, end: PointLatLng): Double {
        val lat0 = start.lat
        val lng0 = start.lng
        val lat1 = end.lat
        val lng1= end.lng

        val dLat = Math.toRadians(lat1 - lat0)
        val dLon = Math.toRadians(lng1 - lng0)
        val cosLat0 = cos(Math.toRadians(lat0))
        val cosLat1 = cos(Math.toRadians(lat1))

        // a is the squared half-chord between the points and must stay in [0, 1] for the sqrt
        // calls.
        val a = haversine(dLat) + cosLat0 * cosLat1 * haversine(dLon)
        // c is the central angle in radians. For one degree of latitude, c ≈ 0.01745, which gives
        // about 111.2 km.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return c * EARTH_RADIUS
    }

    /**
     * Returns the destination point having travelled along a geodesic given an original [PointLatLng], a [distance]
     * in metres and an initial [bearing] in degrees.
     */
    fun destination(start: PointLatLng, distance: Double, bearing: Double): PointLatLng {
        val startLatRad = Math.toRadians(start.latitude)
        val startLonRad = Math.toRadians(start.longitude)
        val bearingRad = Math.toRadians(bearing)
        // The distance comes in metres while EARTH_RADIUS is in kilometres, so divide by 1000
        // first. For example, 1000 m is about 0.000157 rad.
        val angularDistance = distance / 1000 / EARTH_RADIUS

        val lat = asin(sin(startLatRad) * cos(angularDistance) +
            cos(startLatRad) * sin(angularDistance) * cos(bearingRad))
        val lon = startLonRad + atan2(sin(bearingRad) * sin(angularDistance) * cos(startLatRad),
            cos(angularDistance) - sin(startLatRad) * sin(lat))

        // Wraps longitude into [-180, 180). For example, 190 becomes (730 % 360) - 180 = -170. The
        // +540 keeps the dividend positive for inputs above -540.
        return PointLatLng(Math.toDegrees(lat), (Math.toDegrees(lon) + 540) % 360 - 180)
    }
}
