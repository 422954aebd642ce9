/*
 * Map display options; the default shows the user's location.
 */
package eu.syrelio.features.maps

data class MapUiSettings(val showLocation: Boolean) {
    companion object {
        private val SHOWN = MapUiSettings(true)
        val default: MapUiSettings get() = SHOWN
    }
}
