/*
 * Predicate that keeps only camera positions of the Moved subtype, dropping every other value.
 */
package eu.syrelio.features.maps.camera

import eu.syrelio.features.map.geometry.CameraPosition2
import io.reactivex.functions.Predicate

internal object MapMoveFilter : Predicate<CameraPosition2> {
    override fun test(it: CameraPosition2): Boolean {
        return it is CameraPosition2.Moved
    }
}
