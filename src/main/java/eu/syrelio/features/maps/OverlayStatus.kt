package eu.syrelio.features.maps

/**
 * Whether a map fragment shows its overlay above the map.
 */
enum class OverlayStatus {
    HIDDEN,
    VISIBLE
}
