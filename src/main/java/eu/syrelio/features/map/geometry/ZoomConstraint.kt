/*
 * Rules that turn the current zoom into a target zoom by keeping it, replacing it, or clamping it
 * into a range.
 */
package eu.syrelio.features.map.geometry

sealed class ZoomConstraint {
    abstract fun constrain(current: Float): Float

    object Unchanged : ZoomConstraint() {
        override fun constrain(current: Float) = current
    }
    data class Exact(val zoom: Float = 16f) : ZoomConstraint() {
        override fun constrain(current: Float) = zoom
    }
    data class InRange(val min: Float = 0f, val max: Float = 20f) : ZoomConstraint() {
        /**
         * Clamps into [min, max]; with the defaults 0 and 20, a zoom of 25 becomes 20 and -1
         * becomes 0.
         */
        override fun constrain(current: Float) = maxOf(minOf(current, max), min)
    }
}
