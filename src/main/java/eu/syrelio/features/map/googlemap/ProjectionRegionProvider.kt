/*
 * Reads the four corners of the area the projection currently shows and returns them as a
 * VisibleRegion, in far-left, far-right, near-left, near-right order.
 */
package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.Projection
import eu.syrelio.features.map.RateAppSubcomponentHost
import eu.syrelio.features.map.VisibleRegion

internal class ProjectionRegionProvider(private val projection: Projection)
    : RateAppSubcomponentHost {
    override fun rateAppSubcomponent(): VisibleRegion {
        val visibleRegion = projection.visibleRegion
        return VisibleRegion(visibleRegion.farLeft.asPointLatLng(), visibleRegion.farRight.asPointLatLng(), visibleRegion.nearLeft.asPointLatLng(), visibleRegion.nearRight.asPointLatLng())
    }
}
