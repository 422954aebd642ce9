/*
 * The four corner points of a visible region, compared as a value.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng

data class VisibleRegion(
    val farLeft: PointLatLng,
    val farRight: PointLatLng,
    val nearLeft: PointLatLng,
    val nearRight: PointLatLng
)
