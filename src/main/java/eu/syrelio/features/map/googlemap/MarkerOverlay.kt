/*
 * Keeps a map Marker in step with a MarkerMapElement. update copies position, drag, anchor,
 * rotation, flat and alpha from the element and stores the element as the marker's tag. The tag
 * left by the previous update is what the new icon is compared against, so the icon is reloaded
 * only when it changes. An icon may arrive later, so any pending load is cancelled before a new
 * one starts and when bind removes the marker.
 */
package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.model.Marker
import eu.syrelio.common.logging.LogBroadcaster
import eu.syrelio.features.map.MapElementRenderer
import eu.syrelio.features.map.MarkerIcon
import eu.syrelio.features.map.MarkerIconLoader
import eu.syrelio.features.map.MarkerMapElement
import io.reactivex.functions.Cancellable

internal class MarkerOverlay(
    private val marker: Marker, element: MarkerMapElement,
    private val markerFactory: MarkerIconLoader
) : MapElementRenderer<MarkerMapElement>(element) {

    /**
     * Pending icon load
     */
    private var pendingLoad: Cancellable? = null

    init {
        updateIcon(null, element.icon)
    }

    /**
     * Updates icon for new one
     *
     * @param old Previous icon
     * @param new New icon
     */
    private fun updateIcon(old: MarkerIcon?, new: MarkerIcon) {
        if (old != null && old == new) return
        pendingLoad?.cancel()
        try {
            // load returns a pair: an icon that is ready now, or null, and a handle that cancels
            // the callback that sets the icon later.
            with(markerFactory.load(new) { marker.setIcon(it.toBitmapDescriptor()) }) {
                pendingLoad = second
                if (first != null) marker.setIcon(first!!.toBitmapDescriptor())
            }
        } catch (ex: Exception) {
            throw IllegalStateException("Failed load for $element", ex)
        }
    }

    override fun bind() {
        pendingLoad?.cancel()
        marker.remove()
    }

    override fun setSelected(selected: Boolean) {
        marker.isVisible = selected
    }

    override fun update(element: MarkerMapElement) {
        // With no previous element in the tag there is nothing to compare icons against, so the
        // whole update is skipped after logging the error.
        val oldElement = marker.tag as MarkerMapElement? ?: run {
            LogBroadcaster.logError(IllegalStateException("tag is `null`"))
            return
        }
        marker.position = element.position.asLatLng()
        marker.isDraggable = element.draggable
        marker.tag = element
        marker.setAnchor(0.5f, element.icon.scale)
        marker.rotation = element.rotation
        marker.isFlat = element.flat
        marker.alpha = element.alpha
        updateIcon(oldElement.icon, element.icon)
        this.element = element
    }

}
