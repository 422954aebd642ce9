/*
 * Places start and destination address cards and their pin markers on a MapOverlayLayout, draws
 * the trip's route and shows departure and arrival times. Setting trip rebinds everything through
 * updateMarkers, but only after onAttach has inflated the views; before that the new trip is
 * stored and applied at the next attach. onAttach creates the views once and reuses them on later
 * attaches, while onDetach only removes them from the parent. While the start card is in a window,
 * each clock-tick broadcast reruns updateDurations, and a fetched route starts its animation 500
 * ms after it is drawn.
 */
package eu.syrelio.features.maps.order.routeoverlay

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import at.austrosoft.t4me.MB_DTMTaxi.R

import eu.syrelio.api.model.order.Address
import eu.syrelio.common.broadcast
import eu.syrelio.common.extensions.ExtensionProvider
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.common.removeOnClickListener
import eu.syrelio.features.animation.Route
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.MapOverlayLayout
import eu.syrelio.features.maps.order.ContentLoadingFrameLayout
import eu.syrelio.features.maps.order.OrderAddress
import eu.syrelio.features.maps.order.RouteAnimationDrawable
import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.resource.Resource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.NumberFormat

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class RouteOverlay : MapOverlayLayout.OverlayListener {
    /**
     * Stays null until the first onAttach, which also initialises the lateinit views below;
     * updateMarkers uses this null check to skip binding before then.
     */
    private var start: StartViewHolder? = null
    private lateinit var destination: DestinationViewHolder
    private lateinit var startMarker: ImageView
    private lateinit var destinationMarker: ImageView
    private lateinit var routeDrawable: RouteAnimationDrawable
    private var route: Route? = null
    private val numberFormat: NumberFormat = NumberFormat.getIntegerInstance()
    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    var startClick: () -> Unit = {}
    var destinationClick: () -> Unit = {}

    private var timer: Disposable by ExtensionProvider.create()
    private var fetchRoute: Disposable by ExtensionProvider.create()
    private val handler = Handler()

    /**
     * The setter only reacts to a different trip, so assigning an equal one neither rebinds nor
     * refetches the route.
     */
    var trip: TripInfo = TripInfo.EMPTY
        set(value) {
            if (field != value) {
                field = value
                updateMarkers()
            }
        }

    /**
     * The click lambdas are read here, so changing startClick or destinationClick takes effect
     * only on the next rebind.
     */
    private fun updateMarkers() {
        start
            ?.let {
                it.bind(startMarker, trip.start, startClick)
                destination.bind(destinationMarker, trip.destination, destinationClick)
                updateDurations()
                updateRoute()
            }
            ?: return
    }

    private fun inflateCard(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }


    /**
     * The previous route is cleared first, so a failed or empty fetch leaves no stale line drawn;
     * onErrorComplete turns a route error into no update.
     */
    private fun updateRoute() {
        route = null
        routeDrawable.setPoints(null)
        val start = trip.start.address
        val destination = trip.destination.address
        if (start != null && destination != null) {
            fetchRoute = trip.route
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .subscribe { showRoute(it) }
        } else {
            fetchRoute.dispose()
            routeDrawable.setPoints(null)
        }
    }

    /**
     * An empty point list is ignored, leaving the drawable cleared by updateRoute.
     */
    private fun drawRoute() {
        route?.points
            ?.takeIf { it.isNotEmpty() }
            ?.let { routeDrawable.setPoints(it) }
            ?: return
    }

    private fun showRoute(route: Route) {
        this.route = route
        drawRoute()
        // Removing any pending callback first means repeated routes schedule only one animation
        // start.
        handler.removeCallbacks(durationUpdater)
        handler.postDelayed(durationUpdater, 500)
    }

    /**
     * Worked example: now 10:00, earliestDeparture 15, departure 10:05 gives earliest 10:15;
     * departure is before it, so estimated is 10:15; a route duration of 20 (added as minutes)
     * makes the arrival time 10:35.
     */
    private fun updateDurations() {
        val earliestArrival = trip.earliestDeparture
        val timeOfArrival = trip.departure
        val routeDuration = trip.distanceInfo.data?.duration?.toLong() ?: 0L
        val earliest = LocalDateTime.now().plusMinutes(earliestArrival ?: 0L)
        val estimated = timeOfArrival
            ?.takeIf { !it.isBefore(earliest) }
            ?: earliest
        val arrivalTime = estimated.plusMinutes(routeDuration)
        // The three distanceInfo checks select the card states: Empty shows status content,
        // Success allows an arrival time, Error still shows the destination card.
        val showStatus = trip.distanceInfo is Resource.Empty
        val canDepart = trip.distanceInfo is Resource.Success
        val hasError = trip.distanceInfo is Resource.Error
        val hasArrivalTime = earliestArrival != null || timeOfArrival != null
        // The start card shows content when a time is known or the distance is still empty; the
        // replace icon appears only when no time is known.
        val startState = hasArrivalTime || showStatus
        start!!.cardEdge.showContent(startState)
        if (startState) {
            start!!.replaceIcon.visibility = if (hasArrivalTime) View.GONE else View.VISIBLE
            // Only an earliest departure gives a minute count (e.g. "15"); a set departure instead
            // shows the formatted estimated time.
            start!!.durationOrEmpty.visibility =
                if (hasArrivalTime && timeOfArrival == null) View.VISIBLE else View.GONE
            start!!.timeOfArrival.visibility =
                if (hasArrivalTime && timeOfArrival != null) View.VISIBLE else View.GONE
            if (timeOfArrival != null) {
                start!!.timeOfArrival.text = estimated.format(timeFormatter)
            } else {
                start!!.minutes.text = numberFormat.format(earliestArrival ?: 0L)
            }
        }
        // An arrival time is shown only when a time is known and the distance loaded; otherwise
        // the icon replaces it, although the text is still set.
        val showArrival = hasArrivalTime && canDepart
        val destinationState = showArrival || showStatus || hasError
        destination.cardEdge.showContent(destinationState)
        if (destinationState) {
            destination.replaceIcon.visibility =
                if (showArrival) View.GONE else View.VISIBLE
            destination.timeOfArrival.visibility =
                if (showArrival) View.VISIBLE else View.GONE
            destination.timeOfArrival.text = arrivalTime.format(timeFormatter)
        }
    }

    private val durationUpdater = Runnable {
        routeDrawable.start()
    }

    /**
     * Views are built only on the first attach; later attaches add the same instances back to the
     * parent.
     */
    override fun onAttach(parent: MapOverlayLayout) {
        if (start == null) {
            start = StartViewHolder(inflateCard(parent, R.layout.item_overlay_address_start))
            start!!.view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val activity = (v.context as? Activity) ?: return
                    // ACTION_TIME_TICK arrives once a minute, keeping the shown times current; the
                    // subscription is disposed when the card leaves the window.
                    timer = activity.broadcast(IntentFilter(Intent.ACTION_TIME_TICK))
                        .subscribe { updateDurations() }
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    timer.dispose()
                }
            })
            destination = DestinationViewHolder(inflateCard(parent, R.layout.item_overlay_address_destination))
            startMarker = ImageView(parent.context)
            startMarker.setImageResource(R.drawable.ic_pin_current_position)
            destinationMarker = ImageView(parent.context)
            destinationMarker.setImageResource(R.drawable.ic_pin_destination)
            routeDrawable = RouteAnimationDrawable(parent.context)
        }
        parent.addView(start!!.view)
        parent.addView(destination.view)
        parent.addView(startMarker)
        parent.addView(destinationMarker)
        parent.setRoute(routeDrawable)
        // A 16 dp margin in pixels, e.g. 32 px at density 2.0.
        val marginSides = (16f * parent.resources.displayMetrics.density).toInt()
        (start!!.view.layoutParams as MapOverlayLayout.LatLngLayoutParams).setMargin(marginSides)
        (destination.view.layoutParams as MapOverlayLayout.LatLngLayoutParams).setMargin(marginSides)
        (startMarker.layoutParams as MapOverlayLayout.LatLngLayoutParams).setAnchorAtBottom(true)
        (destinationMarker.layoutParams as MapOverlayLayout.LatLngLayoutParams).setAnchorAtBottom(true)
        // Binds the current trip now that the views exist.
        updateMarkers()
    }


    /**
     * Requires a previous onAttach, since start is dereferenced with !!; the views are kept for
     * the next attach.
     */
    override fun onDetach(parent: MapOverlayLayout) {
        parent.removeView(start!!.view)
        parent.removeView(destination.view)
        parent.removeView(startMarker)
        parent.removeView(destinationMarker)
        parent.setRoute(null)
    }


    class StartViewHolder(view: View) : AddressViewHolder(view) {
        val minutes: TextView = view.findViewById(R.id.duration_minutes) as TextView
        val minutesCaption: TextView = view.findViewById(R.id.caption_minutes) as TextView
        val durationOrEmpty: View = view.findViewById(R.id.duration)
        val timeOfArrival: TextView = view.findViewById(R.id.time_of_arrival) as TextView
    }


    class DestinationViewHolder(view: View) : AddressViewHolder(view) {
        val timeOfArrival: TextView = view.findViewById(R.id.time_of_arrival) as TextView
    }


    /**
     * The layout must contain all these ids; the LatLngLayoutParams casts work only once the view
     * has been added to a MapOverlayLayout.
     */
    abstract class AddressViewHolder(val view: View) {
        private val header: TextView = view.findViewById(R.id.header) as TextView
        private val chevron: View = view.findViewById(R.id.chevron)
        val cardEdge: ContentLoadingFrameLayout = view.findViewById(R.id.card_edge)
        private val title: TextView = view.findViewById(R.id.title) as TextView
        private val subtitle: TextView = view.findViewById(R.id.subtitle) as TextView
        val replaceIcon: View = view.findViewById(R.id.icon_empty)

        /**
         * Card and marker are always positioned, at PointLatLng.ZERO when there is no address;
         * text and click are rebound only when the address has addressLines.
         */
        fun bind(marker: View, selection: OrderAddress, onClick: () -> Unit) {
            (selection.address?.let { it.asPoint() }).let { point  ->
                applyMapPosition(point, marker)
                (selection.address).let {
                    it?.addressLines?.let{ lines ->
                        bindText(lines, it)
                        bindClick( selection is OrderAddress.Fixed, onClick)
                    }
                }
            }
        }

        /**
         * Fixed selections hide the chevron and lose their click listener; any other selection
         * shows the chevron and calls the given click.
         */
        private fun bindClick(modifiable: Boolean, click: () -> Unit) {
            chevron.visibility = if (modifiable) View.GONE else View.VISIBLE
            if (modifiable) {
                view.removeOnClickListener()
            } else {
                view.setOnClickListener { click() }
            }
        }

        /**
         * Example: lines ["Main St 1"] give the title "Main St 1", hide the subtitle and show the
         * header; with no lines the address name, or "", becomes the title.
         */
        private fun bindText(lines: List<String>, address: Address) {
            val t = lines.firstOrNull() ?: address.name.orEmpty()
            val s = lines.getOrNull(1)
            title.text = t
            subtitle.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            subtitle.text = s
            header.visibility = if (s.isNullOrBlank()) View.VISIBLE else View.GONE
        }


        /**
         * A null position puts both card and marker at PointLatLng.ZERO.
         */
        private fun applyMapPosition(position: PointLatLng?, marker: View) {
            val location = position ?: PointLatLng.ZERO
            (view.layoutParams as MapOverlayLayout.LatLngLayoutParams).setPosition(location)
            (marker.layoutParams as MapOverlayLayout.LatLngLayoutParams).setPosition(location)
        }
    }
}
