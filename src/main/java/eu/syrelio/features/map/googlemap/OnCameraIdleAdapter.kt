package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.GoogleMap

/**
 * Listener adapter invoking [action] on each callback
 * @param action Callback
 */
class OnCameraIdleAdapter(
    private val action:() -> Unit
) : GoogleMap.OnCameraIdleListener {
    /**
     * Runs action on every callback, with nothing passed through.
     */
    override fun onCameraIdle() {
        action()
    }
}
