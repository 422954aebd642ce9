/*
 * Function object that pairs a marker element with a point to make a MapItem.DroppedItem.
 */
package eu.syrelio.features.map.googlemap

import eu.syrelio.features.map.MapItem
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.geometry.PointLatLng

internal object DroppedItemFactory : (MarkerMapElement, PointLatLng) -> MapItem {

    override fun invoke(m: MarkerMapElement, p: PointLatLng) = MapItem.DroppedItem(m, p)
}
