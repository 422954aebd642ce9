/*
 * Adapts a MapElementRenderer of MarkerMapElement to AnimatedMarker by writing each change as a
 * copied element through update. Rotation is stored with rotationOffset subtracted and read back
 * with it added, so callers work in one angle space.
 */
package eu.syrelio.features.animation

import eu.syrelio.features.map.MapElementRenderer
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.geometry.PointLatLng

internal class MarkerWrapper(
    private val marker: MapElementRenderer<MarkerMapElement>,
    private val rotationOffset: Float
): AnimatedMarker {
    /**
     * Tracks the last state, so setEnabled writes to the element only when the state changes.
     */
    private var enabled = true

    override fun setRotation(rotation: Float) {
        // E.g. offset 90 and rotation 180 store 90, and getRotation returns 180 again.
        marker.update(marker.element.copy(rotation = rotation - rotationOffset))
    }

    override fun getPosition(): PointLatLng = marker.element.position

    override fun getRotation() = marker.element.rotation + rotationOffset

    override fun setPosition(value: PointLatLng) {
        marker.update(marker.element.copy(position = value))
    }

    override fun remove() {
        marker.bind()
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled != this.enabled) {
            // A disabled marker is drawn at half alpha.
            marker.update(marker.element.copy(alpha = if (enabled) 1f else 0.5f))
            this.enabled = enabled
        }
    }

    override fun setVisible(visible: Boolean) {
        // Visibility is forwarded as the renderer's selected state.
        marker.setSelected(visible)
    }
}
