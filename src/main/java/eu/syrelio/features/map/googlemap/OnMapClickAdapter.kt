package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Map click adapter.
 *
 * @param callback Callback for events.
 */
internal class OnMapClickAdapter(
    private val callback: (LatLng) -> Unit
) : GoogleMap.OnMapClickListener {
    /**
     * Every tap is forwarded with its coordinates unchanged.
     */
    override fun onMapClick(latLng: LatLng) {
        callback.invoke(latLng)
    }
}
