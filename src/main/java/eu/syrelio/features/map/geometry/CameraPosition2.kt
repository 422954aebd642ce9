/*
 * Immutable camera state split into two subclasses, Current and Moved, that share the same fields,
 * equality and hashing. Because equality compares the runtime class first, a Current and a Moved
 * with identical values are never equal.
 */
package eu.syrelio.features.map.geometry

sealed class CameraPosition2 private constructor(
    val target: PointLatLng,
    val bearing: Float,
    val tilt: Float,
    val zoom: Float,
    val isAnimate: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass comparison, rather than an is-check, is what keeps the two subclasses
        // distinct from each other.
        if (javaClass != other?.javaClass) return false

        other as CameraPosition2

        if (target != other.target) return false
        if (bearing != other.bearing) return false
        if (tilt != other.tilt) return false
        if (zoom != other.zoom) return false
        if (isAnimate != other.isAnimate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = target.hashCode()
        result = 31 * result + bearing.hashCode()
        result = 31 * result + tilt.hashCode()
        result = 31 * result + zoom.hashCode()
        result = 31 * result + isAnimate.hashCode()
        return result
    }

    class Current(target: PointLatLng, bearing: Float, tilt: Float, zoom: Float, animate: Boolean) : CameraPosition2(target, bearing, tilt, zoom, animate) {
        /**
         * Returns the same instance when the flag already matches; otherwise it copies every field
         * with the new flag.
         */
        fun withAnimate(animate: Boolean) = if (isAnimate == animate) this else Current(target, bearing, tilt, zoom, animate)

        override fun toString() = "CameraPosition.Current(${target.latitude}, ${target.longitude}, ${zoom}z)"
    }

    class Moved(target: PointLatLng, bearing: Float, tilt: Float, zoom: Float, animate: Boolean) : CameraPosition2(target, bearing, tilt, zoom, animate) {
        override fun toString() = "CameraPosition.Moved(${target.latitude}, ${target.longitude}, ${zoom}z)"
    }
}
