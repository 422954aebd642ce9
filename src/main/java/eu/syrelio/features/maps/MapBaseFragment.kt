package eu.syrelio.features.maps

import eu.syrelio.common.base.BaseFragment
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.geometry.Insets
import eu.syrelio.features.maps.insets.ViewInset
import eu.syrelio.text.Text
import io.reactivex.Observable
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
     * What this fragment covers of the map, kept clear by the map's padding ([FragmentTracker]);
     * nothing unless the fragment says otherwise.
     */
    open val insets: Observable<ViewInset> = Observable.just(ViewInset(0, Insets.ZERO))

    /**
     * Whether this fragment currently shows the map overlay.
     */
    abstract fun getOverlayStatus(): OverlayStatus

    /**
     * The text this fragment has for the map's notification (blank for none).
     */
    open val text: Observable<Text> = Observable.just(Text.Blank.empty)

    /**
     * The state of the map as this fragment sees it; [ActiveFragmentsTracker] passes on the
     * highest of the attached fragments.
     */
    open val warning: Observable<MapState> = Observable.just(MapState.Idle)
}
