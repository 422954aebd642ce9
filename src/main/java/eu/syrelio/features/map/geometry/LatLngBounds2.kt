/*
 * Represents an axis-aligned latitude and longitude box by its minimum and maximum on each axis.
 * Instances come from two corner points, from a Builder grown point by point, or from a list via
 * fromPoints. The extend method returns a new box rather than changing this one. The box at zero,
 * zero stands for empty, and isEmpty also holds for any box shrunk to a single point.
 */
package eu.syrelio.features.map.geometry

import kotlin.math.max
import kotlin.math.min

class LatLngBounds2(
    val minLat: Double,
    val maxLat: Double,
    val minLong: Double,
    val maxLong: Double,
) {
    /**
     * Orders the two corners on each axis, so either pair of opposite corners gives the same box.
     */
    constructor(point1: PointLatLng, point2: PointLatLng) : this(
        min(point1.latitude, point2.latitude),
        max(point1.latitude, point2.latitude),
        min(point1.longitude, point2.longitude),
        max(point1.longitude, point2.longitude),
    )

    class Builder {

        // Starting at opposite infinities lets the first included point set all four limits, since
        // min(x, +inf) and max(x, -inf) both yield x.
        private var minLat = Double.POSITIVE_INFINITY
        private var minLong = Double.POSITIVE_INFINITY
        private var maxLat = Double.NEGATIVE_INFINITY
        private var maxLong = Double.NEGATIVE_INFINITY


        fun build(): LatLngBounds2 {
            // If nothing was included, minLat is still +infinity, so the shared empty box is
            // returned instead of an inverted infinite one.
            return if (minLat == Double.POSITIVE_INFINITY) empty
            else LatLngBounds2(
                minLat = minLat,
                maxLat = maxLat,
                minLong = minLong,
                maxLong = maxLong
            )
        }

        fun include(latitude: Double, longitude: Double): Builder {
            minLat = min(latitude, minLat)
            minLong = min(longitude, minLong)
            maxLat = max(latitude, maxLat)
            maxLong = max(longitude, maxLong)
            return this
        }

        fun includePoint(point: PointLatLng): Builder {
            include(point.latitude, point.longitude)
            return this
        }

        fun addPoint(point: PointLatLng) {
            includePoint(point)
        }
    }

    /**
     * Takes the plain midpoint on each axis, so latitudes from 10 to 20 give a centre latitude of
     * 15.
     */
    val center: PointLatLng
        get() = PointLatLng(
            (minLat + maxLat) / 2,
            (minLong + maxLong) / 2
        )

    fun extend(target: PointLatLng): LatLngBounds2 {
        return LatLngBounds2(
            min(minLat, target.latitude),
            max(maxLat, target.latitude),
            min(minLong, target.longitude),
            max(maxLong, target.longitude),
        )
    }

    fun contains(target: PointLatLng): Boolean {
        return target.latitude >= minLat
                && target.latitude <=maxLat
                && target.longitude >= minLong
                && target.longitude <= maxLong
    }

    /**
     * One included point gives equal min and max, so such a box counts as empty just like the zero
     * box.
     */
    val isEmpty get() = minLat == maxLat && minLong == maxLong

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatLngBounds2) return false

        // On Double, compareTo treats NaN as equal to itself and -0.0 as less than 0.0, which
        // keeps equality consistent with Double.hashCode.
        if (minLat.compareTo(other.minLat) != 0) return false
        if (maxLat.compareTo(other.maxLat) != 0) return false
        if (minLong.compareTo(other.minLong) != 0) return false
        if (maxLong.compareTo(other.maxLong) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = minLat.hashCode()
        result = 31 * result + maxLat.hashCode()
        result = 31 * result + minLong.hashCode()
        result = 31 * result + maxLong.hashCode()
        return result
    }

    override fun toString(): String {
        return "LatLngBounds(minLat=$minLat, maxLat=$maxLat, minLong=$minLong, maxLong=$maxLong)"
    }

    companion object {
        private val EMPTY = LatLngBounds2(
            PointLatLng.ZERO,
            PointLatLng.ZERO
        )

        val empty get() = EMPTY

        /**
         * An empty list returns the shared empty box directly; otherwise the Builder widens the
         * box one point at a time.
         */
        fun fromPoints(points: List<PointLatLng>): LatLngBounds2 {
            if (points.isEmpty()) {
                return empty
            }
            val builder = Builder()
            for (point in points) {
                builder.addPoint(point)
            }
            return builder.build()
        }
    }
}
