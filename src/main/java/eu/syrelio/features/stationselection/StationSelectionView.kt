/*
 * Wraps the station selection layout: a search field with a clear button, the station list, and a
 * bottom sheet for one chosen station. User input goes to StationSelectionPresenter2, and the
 * presenter calls back to show or hide the list, show a station with its distance, and report a
 * selection. The list and the bottom sheet slide in and out through animateView. Its listener
 * changes visibility at the matching end of each animation.
 */
package eu.syrelio.features.stationselection

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.Station
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.UserLocation
import ui.helpers.KeyboardHelper
import ui.helpers.StringTextWatcher

class StationSelectionView(view: View, private val presenter: StationSelectionPresenter2, private val stationSelectedListener: (Station) -> Unit) {
    private val bottomSheet: View = view.findViewById<LinearLayout>(ViewIds.bottom_sheet)
    private val recyclerView: View = view.findViewById<RecyclerView>(ViewIds.recycler_view)

    private val stationTitle: TextView = view.findViewById<TextView>(ViewIds.station_title)
    private val stationDistance: TextView = view.findViewById<TextView>(ViewIds.station_distance)

    private val searchInput: TextView = view.findViewById<EditText>(ViewIds.etSearch)
    private val clearButton: View = view.findViewById<ImageButton>(ViewIds.vgResetSearch)

    /**
     * Shows the view when a slide-in starts so the animation is visible, and removes it only when
     * a slide-out ends so the exit can play.
     */
    private class SlideAnimationListener(private val view: View, private val visibility: Int) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            if (visibility == View.VISIBLE) {
                view.visibility = visibility
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            if (visibility == View.GONE) {
                view.visibility = visibility
            }
        }
    }

    fun clearSearch() {
        // Clearing the text fires the text watcher, which sends an empty query to the presenter.
        searchInput.text = ""
        searchInput.clearFocus()
    }

    fun hideClearButton() {
        clearButton.visibility = View.INVISIBLE
    }

    /**
     * Hiding the list also drops focus and closes the keyboard, so the presenter sees the search
     * as unfocused.
     */
    fun hideSheet() {
        searchInput.clearFocus()
        KeyboardHelper.hideKeyboard(searchInput)
        animateView(recyclerView, R.anim.slide_out_bottom, View.GONE)
    }

    fun notifyStationSelected(station: Station) {
        stationSelectedListener(station)
    }

    fun showClearButton() {
        clearButton.visibility = View.VISIBLE
    }

    fun showSheet() {
        animateView(recyclerView, R.anim.slide_in_bottom, View.VISIBLE)
    }

    fun showStation(station: Station, location: UserLocation) {
        // The sheet slides in only when it is hidden and not already animating, so repeated calls
        // for the same or another station only update its text.
        if (bottomSheet.visibility != View.VISIBLE && bottomSheet.animation == null) {
            animateView(bottomSheet, R.anim.slide_in_bottom, View.VISIBLE)
        }

        stationTitle.text = station.name

        when (location) {
            is UserLocation.KnownLocation -> {
                stationDistance.visibility = View.VISIBLE

                val position = PointLatLng(station.latitude, station.longitude)
                // The calculator result is multiplied by 1000. For example, 0.75 becomes 750 and
                // uses the metre caption, while 2.4 becomes 2400 and is divided back to 2.4 for
                // the kilometre caption.
                val distance = GeoCalculator.distance(position, location.position) * 1000.0

                stationDistance.text = stationDistance.context.let {
                    when {
                        distance <= 1000 -> it.getString(R.string.station_selection__caption_distance_m, distance)
                        else -> it.getString(R.string.station_selection__caption_distance_km, distance / 1000)
                    }
                }
            }
            else -> {
                stationDistance.text = ""
                stationDistance.visibility = View.GONE
            }
        }
    }

    private fun animateView(view: View, animationRes: Int, visibility: Int) {
        // A view already at the target visibility and not animating is left alone. Otherwise any
        // running animation is cancelled before the new one starts.
        if (view.animation != null || view.visibility != visibility) {
            view.animation?.cancel()
            AnimationUtils.loadAnimation(view.context, animationRes).apply {
                setAnimationListener(SlideAnimationListener(view, visibility))
                view.startAnimation(this)
            }
        }
    }

    init {
        searchInput.setOnFocusChangeListener { _, hasFocus ->
            presenter.setSearchFocused(hasFocus)
        }

        // Every text change is forwarded, and the presenter debounces it.
        searchInput.addTextChangedListener(object : StringTextWatcher() {
            override fun onTextUpdated(text: String) {
                presenter.setQuery(text)
            }
        })

        // Reset search input
        searchInput.text = ""
        searchInput.hint = searchInput.context.getString(R.string.station_selection_search_hint)

        // Clear button
        clearButton.setOnClickListener { presenter.resetSearch() }

        hideClearButton()
    }
}
