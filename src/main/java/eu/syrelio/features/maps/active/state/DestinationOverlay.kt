/*
 * Shows the destination on a map overlay layout as a pin marker plus a card with the arrival time.
 * Both views are created on the first addToLayout and reused after that. setDestination stores the
 * model but moves views only after they exist, and addToLayout places them at the stored position.
 * While the info is Empty, the card sits at PointLatLng.ZERO and the marker stays at the real
 * position.
 */
package eu.syrelio.features.maps.active.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.MapOverlayLayout.LatLngLayoutParams
import eu.syrelio.features.maps.order.ContentLoadingFrameLayout
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

internal class DestinationOverlay {

  private lateinit var timeOfArrival: TextView
  private lateinit var cardEdge: ContentLoadingFrameLayout
  private var rootView: View? = null
  private lateinit var marker: ImageView

  private var destination: DestinationModel = DestinationModel.getDefault()

  private fun updateTimeOfArrival() {
    // Any info other than Time returns early, so the card keeps its previous text and visibility.
    val displayInfo = destination.displayInfo as? DisplayInfo.Time ?: return
    val toa = displayInfo.timeOfArrival
    timeOfArrival.visibility = if (toa != null) {
      View.VISIBLE
    } else {
      View.GONE
    }

    if (toa != null) {
      val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
      timeOfArrival.text = toa.format(formatter)
    }
  }

  private fun refresh() {
    updateTimeOfArrival()
    cardEdge.setContentVisible(true)
  }

  private fun inflateView(container: ViewGroup): View {
    val view = LayoutInflater.from(container.context)
        .inflate(R.layout.item_overlay_destination_time_of_arrival, container, false)
    timeOfArrival = view.findViewById(ViewIds.time_of_arrival)
    cardEdge = view.findViewById(ViewIds.card_edge)
    return view
  }

  fun addToLayout(parent: ViewGroup) {
    // Views are inflated once; later attaches add the same instances again.
    if (rootView == null) {
      rootView = inflateView(parent)
      marker = ImageView(parent.context).apply {
        setImageResource(R.drawable.ic_pin_destination)
      }
    }

    (rootView!!.layoutParams as LatLngLayoutParams).latLng = destination.position

    // The marker has no layout params until addView creates them through the parent, so the cast
    // must come after this call.
    parent.addView(marker)
    val markerParams = marker.layoutParams as LatLngLayoutParams
    markerParams.anchorAtCenter = true
    markerParams.latLng = destination.position

    refresh()
    parent.addView(rootView)
  }

  fun removeFromLayout(parent: ViewGroup) {
    // Without a prior addToLayout, the lateinit marker is unset, and touching it would throw.
    if (rootView != null) {
      parent.removeView(rootView)
      parent.removeView(marker)
    }
  }

  fun setDestination(value: DestinationModel) {
    // Equal models end here, so repeated updates cause no relayout.
    if (value == this.destination) return
    this.destination = value

    // Only update root view once it has been created
    if (rootView != null) {
      // Empty display info moves the card to PointLatLng.ZERO, while the marker keeps the real
      // position.
      val position = if (value.displayInfo != DisplayInfo.Empty) {
        this.destination.position
      } else {
        PointLatLng.ZERO
      }

      val layoutParams = rootView!!.layoutParams as LatLngLayoutParams
      val savedPosition = layoutParams.latLng

      // Converts 16 dp to pixels, for example 32 px at density 2.0, to offset the card vertically
      // from its anchor.
      val padding = (16 * rootView!!.resources.displayMetrics.density).toInt()
      layoutParams.yAnchorOffset = padding

      // The card is moved only when its position changes.
      if (position != savedPosition) {
        layoutParams.latLng = position
        // Reassigning the params makes the view request a new layout at the new position.
        rootView!!.layoutParams = layoutParams
      }

      val markerParams = marker.layoutParams as LatLngLayoutParams
      markerParams.latLng = this.destination.position
      marker.layoutParams = markerParams

      refresh()
    }
  }
}
