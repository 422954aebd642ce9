/*
 * Draws a LineMapElement on an existing map Polyline: update copies the points, color, width,
 * pattern, z-index and geodesic flag onto it, setSelected shows or hides it, and bind removes it
 * from the map.
 */
package eu.syrelio.features.map.googlemap

import android.content.res.Resources
import com.google.android.gms.maps.model.Polyline
import eu.syrelio.features.map.LineMapElement
import eu.syrelio.features.map.MapElementRenderer

internal class PolylineOverlay(private val resources: Resources, private val polyline: Polyline, element: LineMapElement) : MapElementRenderer<LineMapElement>(element) {

    override fun bind() {
        polyline.remove()
    }

    override fun setSelected(selected: Boolean) {
        polyline.isVisible = selected
    }

    override fun update(element: LineMapElement) {
        polyline.points = element.points.map { it.asLatLng() }
        polyline.color = element.style.strokeColor
        // Width is given in dp and multiplied by the screen density to get pixels.
        polyline.width = element.style.strokeWidth * resources.displayMetrics.density
        polyline.pattern = dashPattern(element.style.strokeStyle)
        polyline.zIndex = element.zIndex
        polyline.setGeodesic(element.isGeodesic)
        this.element = element
    }
}
