package eu.syrelio.features.map

import android.view.ViewGroup
import com.google.android.gms.maps.MapView
import eu.syrelio.features.map.googlemap.GoogleMapController
import io.reactivex.Single

/**
 * The map of the main screen, injected into MapsActivity. The map view and its controller join
 * the screen together with the map content.
 */
class MapFeature {

    /**
     * Puts a map view into [container], lets it follow the activity's lifecycle through
     * [lifecycle] and hands out its controller once the map is ready.
     */
    fun createMap(container: ViewGroup, lifecycle: LifecycleDispatcher): Single<MapController> {
        val context = container.context
        val mapView = MapView(context)
        container.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lifecycle.addListener(MapViewLifecycle(mapView))
        return Single.create<MapController> { emitter ->
            mapView.getMapAsync { googleMap ->
                emitter.onSuccess(GoogleMapController(mapView, context, googleMap, MarkerIconLoader(context)))
            }
        }.cache()
    }
}
