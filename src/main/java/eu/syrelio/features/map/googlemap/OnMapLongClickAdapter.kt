package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Map long click adapter.
 *
 * @param callback Callback for events.
 */
internal class OnMapLongClickAdapter(
    private val callback: (LatLng) -> Unit
) : GoogleMap.OnMapLongClickListener {
    /**
     * Every long press is forwarded with its coordinates unchanged.
     */
    override fun onMapLongClick(latLng: LatLng) {
        callback.invoke(latLng)
    }
}
