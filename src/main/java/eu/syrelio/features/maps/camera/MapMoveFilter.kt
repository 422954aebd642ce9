package eu.syrelio.features.maps.camera

import eu.syrelio.features.map.geometry.CameraPosition
import io.reactivex.functions.Predicate

internal object MapMoveFilter : Predicate<CameraPosition> {
    override fun test(it: CameraPosition): Boolean {
        // Only CameraPosition.Moved passes, so other positions never end centering.
        return it is CameraPosition.Moved
    }
}
