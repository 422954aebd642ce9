/*
 * Describes a requested camera move: Empty for none, Position2 for centring on a point under a
 * zoom rule, and Bounds for fitting an area with padding. Each kind carries isAnimate, which the
 * base class takes as a constructor value and the subclasses override as a property. Position2 and
 * Bounds compare by value through their own equals and hashCode, and Empty is a singleton object.
 */
package eu.syrelio.features.map.geometry

sealed class CameraUpdate(open val isAnimate: Boolean) {

    object Empty : CameraUpdate(false)

    /**
     * Without an explicit zoom, the constraint is Exact with its default level of 16.
     */
    class Position2(
        val latLng: PointLatLng,
        val zoom: ZoomConstraint = ZoomConstraint.Exact(),
        override val isAnimate: Boolean = true
    ) : CameraUpdate(isAnimate) {
        /**
         * Wraps a plain zoom level in an exact constraint. Since Exact is a data class,
         * Position2(p, 12f) equals Position2(p, ZoomConstraint.Exact(12f)).
         */
        constructor(latLng: PointLatLng, zoom: Float, animate: Boolean = true) : this(latLng, ZoomConstraint.Exact(zoom), animate)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Position2) return false
            if (latLng != other.latLng) return false
            if (zoom != other.zoom) return false
            if (isAnimate != other.isAnimate) return false
            return true
        }

        override fun hashCode(): Int {
            var result = latLng.hashCode()
            result = 31 * result + zoom.hashCode()
            result = 31 * result + (if (isAnimate) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Position(latLng=$latLng, zoom=$zoom, animate=$isAnimate)"
        }
    }

    /**
     * By default no padding is applied and the zoom is left as Unchanged, so only the bounds drive
     * the move.
     */
    class Bounds(
        val latLngBounds: LatLngBounds2,
        val padding: Int = 0,
        override val isAnimate: Boolean = true,
        val zoom: ZoomConstraint = ZoomConstraint.Unchanged
    ) : CameraUpdate(isAnimate) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Bounds) return false
            if (latLngBounds != other.latLngBounds) return false
            if (padding != other.padding) return false
            if (isAnimate != other.isAnimate) return false
            if (zoom != other.zoom) return false
            return true
        }

        override fun hashCode(): Int {
            var result = latLngBounds.hashCode()
            result = 31 * result + padding
            result = 31 * result + (if (isAnimate) 1 else 0)
            result = 31 * result + zoom.hashCode()
            return result
        }

        override fun toString(): String {
            return "Bounds(latLngBounds=$latLngBounds, padding=$padding, animate=$isAnimate, zoom=$zoom)"
        }
    }
}
