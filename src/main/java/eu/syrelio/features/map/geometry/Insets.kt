/*
 * Holds integer margins for the four sides plus an optional point to keep visible, with helpers
 * that raise one side to a minimum or add two insets.
 */
package eu.syrelio.features.map.geometry

data class Insets(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0, val keepVisible: PointLatLng? = null) {

    class Builder {
        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0

        /**
         * The builder has no keepVisible, so the insets it builds always have it null.
         */
        fun build() = Insets(left, top, right, bottom)
    }

    fun withMinBottom(min: Int) = if (bottom >= min) this else copy(bottom = min)
    fun withMinLeft(min: Int) = if (left >= min) this else copy(left = min)
    fun withMinRight(min: Int) = if (right >= min) this else copy(right = min)
    fun withMinTop(min: Int) = if (top >= min) this else copy(top = min)

    operator fun plus(inset: Insets): Insets {
        // Sides are summed, and keepVisible comes from the left operand when it is set, otherwise
        // from the right.
        return Insets(left + inset.left, top + inset.top, right + inset.right, bottom + inset.bottom, keepVisible ?: inset.keepVisible)
    }

    companion object {
        val ZERO = Insets()
    }
}
