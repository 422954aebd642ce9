/*
 * Adapts DestinationOverlay to MapOverlayLayout's attach and detach callbacks. It owns one overlay
 * and passes destination updates through to it.
 */
package eu.syrelio.features.maps.active.state

import eu.syrelio.features.maps.MapOverlayLayout

internal class DestinationOverlayListener : MapOverlayLayout.OverlayListener {

  private val overlay = DestinationOverlay()

  override fun onAttach(parent: MapOverlayLayout) = overlay.addToLayout(parent)
  override fun onDetach(parent: MapOverlayLayout) = overlay.removeFromLayout(parent)

  fun setDestination(value: DestinationModel) = overlay.setDestination(value)
}
