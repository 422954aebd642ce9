/*
 * Draws a CircleMapElement on an existing map Circle: update copies the center, radius and stroke
 * style onto it, setSelected shows or hides it, and bind removes it from the map.
 */
package eu.syrelio.features.map.googlemap

import android.content.res.Resources
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import eu.syrelio.features.map.CircleMapElement
import eu.syrelio.features.map.MapElementRenderer

/**
 * A circle element
 */
internal class CircleOverlay(private val resources: Resources, private val circle: Circle, element: CircleMapElement) : MapElementRenderer<CircleMapElement>(element) {


    override fun bind() {
        circle.remove()
    }

    override fun setSelected(selected: Boolean) {
        circle.isVisible = selected
    }

    override fun update(element: CircleMapElement) {
        val (lat, lng) = element.center
        circle.center = LatLng(lat, lng)
        circle.radius = element.radiusMeters
        circle.strokeColor = element.style.strokeColor
        // Stroke width is given in dp and scaled to pixels; for example, a width of 2 at density 3
        // gives 6 px.
        circle.strokeWidth = element.style.strokeWidth * resources.displayMetrics.density
        circle.strokePattern = dashPattern(element.style.strokeStyle)
        this.element = element
    }

}
