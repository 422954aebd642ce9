/*
 * Sealed hierarchy of three map item kinds, highlighted, pinned and dropped, each built from a
 * MarkerMapElement and a PointLatLng. Only the position is kept, privately, in the base.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng

sealed class MapItem constructor(
    element: MarkerMapElement,
    private val position: PointLatLng
) {

    class HighlightedItem(
        element: MarkerMapElement,
        position: PointLatLng
    ) : MapItem(element, position)

    class PinnedItem(
        element: MarkerMapElement,
        position: PointLatLng
    ) : MapItem(element, position)

    class DroppedItem(
        element: MarkerMapElement,
        position: PointLatLng
    ) : MapItem(element, position)
}
