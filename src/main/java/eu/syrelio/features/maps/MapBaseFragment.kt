package eu.syrelio.features.maps

import androidx.fragment.app.Fragment

/**
 * Base of the fragments drawn over the map. [MapOverlayTracker] follows the started ones.
 */
abstract class MapBaseFragment : Fragment() {

    /**
     * Whether this fragment currently shows the map overlay.
     */
    abstract fun getOverlayStatus(): OverlayStatus
}
