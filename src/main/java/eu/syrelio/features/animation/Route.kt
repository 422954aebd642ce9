/*
 * Holds route points together with an integer length and duration, plus one shared empty route
 * with no points and zero values.
 */
package eu.syrelio.features.animation

import eu.syrelio.features.map.geometry.PointLatLng

data class Route(
    val points: List<PointLatLng>,
    val length: Int,
    val duration: Int
) {

    companion object {
        private val EMPTY = Route(emptyList(), 0, 0)

        /**
         * Returns the same instance on every call.
         */
        val empty: Route
            get() = EMPTY
    }
}
