/*
 * Models the camera requests a map can receive: a zoom change, or a move to a point or to bounds
 * that carries a forceCenter flag. For moves, getDefault gives the same target with forceCenter
 * switched on.
 */
package eu.syrelio.features.maps.camera

import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.map.geometry.ZoomConstraint

sealed class CameraTarget {

    class Zoom(val zoom: ZoomConstraint) : CameraTarget() {
        companion object {
            fun getDefault(): Zoom {
                return DEFAULT
            }

            /**
             * Shared Zoom instance with an exact zoom of 16, returned by getDefault.
             */
            private val DEFAULT = Zoom(ZoomConstraint.Exact(16f))
        }
    }

    abstract class CameraMove(open val forceCenter: Boolean) : CameraTarget() {
        abstract fun getDefault(): CameraMove
    }

    data class Bounds(
            val bounds: LatLngBounds2,
            val padding: Int,
            override val forceCenter: Boolean = false,
            val zoom: ZoomConstraint = ZoomConstraint.Unchanged
    ) : CameraMove(forceCenter) {
        override fun getDefault(): CameraMove {
            // Returns this unchanged when forceCenter is already true, so no copy is made.
            return if (!this.forceCenter) copy(forceCenter = true) else this
        }
    }

    data class Position(val position: PointLatLng,
                        val zoom: ZoomConstraint,
                        override val forceCenter: Boolean = false) : CameraMove(forceCenter) {
        override fun getDefault(): CameraMove {
            return if (!forceCenter) copy(forceCenter = true) else this
        }
    }
}
