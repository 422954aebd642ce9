/*
 * Forwards each lifecycle callback to a Google Maps MapView.
 */
package eu.syrelio.features.map

import android.os.Bundle
import com.google.android.gms.maps.MapView

internal class MapViewLifecycle(private val mapView: MapView): MapLifecycle {

    override fun onStart() {
        mapView.onStart()
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val mapSavedState = Bundle()
        mapView.onSaveInstanceState(mapSavedState)
        // The MapView state goes into its own nested bundle under a fixed key. onCreate reads only
        // that bundle back, keeping the map's entries apart from the rest of outState. When
        // nothing was saved, onCreate passes null.
        outState.putBundle(MAP_SAVE_STATE_KEY, mapSavedState)
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState?.getBundle(MAP_SAVE_STATE_KEY))
    }

    companion object {
        private const val MAP_SAVE_STATE_KEY = "map_state"
    }
}
