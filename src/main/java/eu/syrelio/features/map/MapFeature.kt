package eu.syrelio.features.map

/**
 * The map of the main screen, injected into MapsActivity. The map view and its controller join
 * the screen together with the map content.
 */
class MapFeature
