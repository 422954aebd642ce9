package eu.syrelio.features.maps

import eu.syrelio.common.base.BaseFragment
import eu.syrelio.features.map.MapController
import io.reactivex.Single

/**
 * Base of the fragments drawn over the map. [MapOverlayTracker] follows the started ones.
 */
abstract class MapBaseFragment : BaseFragment() {

    /**
     * The map of the screen (written by MapBaseFragmentInjector).
     */
    lateinit var routeSingle: Single<out MapController>

    /**
     * Whether this fragment currently shows the map overlay.
     */
    abstract fun getOverlayStatus(): OverlayStatus
}
