/*
 * Lets the user search for an address, or pick the device's position, a nearby place or a recent
 * place, and returns the pick to the caller. onCreate wires the input field to addressSearch. It
 * feeds four streams (device position, predictions, recent locations, nearby places) into fields
 * of the inner SelectionController, and each stream asks it to rebuild the list. The starting
 * point (a passed address, otherwise the device's position) sets the search position and the
 * nearby-place query. Position, nearby and recent rows call returnAddress directly. Addresses that
 * addressSearch passes to its listener end there too.
 */
package eu.syrelio.features.maps.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyController
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.address.icon.AddressIcons
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.maps.order.target.AddressInputView
import eu.syrelio.features.maps.order.target.AddressText
import eu.syrelio.features.places.AddressLabel
import eu.syrelio.features.places.PredictionText
import eu.syrelio.features.poi.PoiRepository
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.injection.TokenHolder
import eu.syrelio.resource.Resource
import eu.syrelio.storage.cache.LocationStore
import eu.syrelio.storage.entity.RecentLocation
import eu.syrelio.text.Text
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.activity_address_selection.*
import timber.log.Timber

/**
 * Lets the user search and pick an address. The picked address comes back with RESULT_OK in the
 * extra "start".
 */
class AddressSelectionActivity : BaseActivity(), TokenHolder {

    lateinit var addressIcons: AddressIcons
    lateinit var addressSearch: AddressSearch
    lateinit var routeAddressSearch: AddressSearch
    lateinit var reverseGeocoder: ReverseGeocoder
    lateinit var poiRepository: PoiRepository
    lateinit var locationStore: LocationStore
    lateinit var locationProvider: LocationProvider
    lateinit var recentLocationSaver: RecentLocationSaver
    lateinit var bookmarkHandler: BookmarkHandler

    private val controller = SelectionController()

    companion object {
        // Key of the address passed in. The result goes back under a different key, "start".
        private const val EXTRA_ADDRESS = "address"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AddressSelectionActivity::class.java)

        /**
         * address is the current address the search starts from; null starts without one.
         */
        @JvmStatic
        fun createIntentWithAddress(context: Context, address: Address?): Intent =
            createIntent(context).putExtra(EXTRA_ADDRESS, address)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_selection)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = controller.adapter
        recycler_view.addItemDecoration(HeaderDividerDecoration(resources, ContextCompat.getColor(this, R.color.list_divider)))

        addressSearch.addressInputView = address_input
        // An address passed to this listener is handled like a tapped row: it is saved as recent
        // and returned.
        addressSearch.addressSelectedListener = { returnAddress(it) }

        // The given address is where the search starts: its text is in the input and it biases
        // the predictions and the nearby places.
        (intent.getSerializableExtra(EXTRA_ADDRESS) as Address?)?.let { start ->
            address_input.setText(AddressText(listOfNotNull(start.street, start.streetNumber).joinToString(" "), start.city))
            // A passed address sets the position for the predictions and the nearby places once.
            // Later device positions then only update the current-location row.
            onPosition(start)
        }
        // Without a given address the device's position (reverse-geocoded) takes its place.
        destroyDisposables += locationProvider.observeLocation()
            .mapToAddresses(reverseGeocoder)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (address, _) ->
                controller.currentLocation = address
                // Only when no address was passed does each device position move the search and
                // the nearby-place query, so a passed start is never replaced.
                if (intent.getSerializableExtra(EXTRA_ADDRESS) == null) onPosition(address)
                controller.requestModelBuild()
            }, { Timber.e(it) })

        destroyDisposables += addressSearch.predictions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ controller.suggestions = it; controller.requestModelBuild() }, { Timber.e(it) })
        // Each emission replaces the whole recent list and rebuilds the rows.
        destroyDisposables += locationStore.queryRecentLocations()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ controller.recent = it; controller.requestModelBuild() }, { Timber.e(it) })
        destroyDisposables += poiRepository.results
            .subscribe { controller.pois = it; controller.requestModelBuild() }

        // Without a given address the user starts typing at once.
        if (intent.getSerializableExtra(EXTRA_ADDRESS) == null) address_input.showQueryInput()
    }

    /**
     * Points the predictions at the address and asks poiRepository for places near it. Its results
     * come back through poiRepository.results, subscribed in onCreate.
     */
    private fun onPosition(address: Address) {
        addressSearch.setPosition(address.asPoint())
        poiRepository.accept(address)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The toolbar arrow goes through onBackPressed, so it resets the search as well.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The search is reset on both ways back, arrow and back key, before the activity closes.
        addressSearch.reset()
        super.onBackPressed()
    }

    /**
     * Success does nothing here. Any other failure adds a tappable failure row below the list.
     */
    private fun selectPrediction(prediction: PredictionText<*>) {
        // A missing street number is no failure: the input asks for it.
        destroyDisposables += addressSearch.selectPrediction(prediction)
            .subscribe({}, { if (it !is MissingStreetNumberException) controller.showFailure(it) })
    }

    private fun returnAddress(address: Address) {
        // Saves the address among the recent ones, then hands it back under the key "start" with
        // RESULT_OK and closes.
        recentLocationSaver.saveRecentAddress(address)
        setResult(Activity.RESULT_OK, Intent().putExtra("start", address))
        finish()
    }

    /**
     * With a query: its predictions and the backend's addresses. Without: the device's position,
     * the places near the start and the recent places (a star keeps or forgets one as bookmark).
     */
    private inner class SelectionController : EpoxyController() {
        /**
         * While Empty, the start rows are shown instead of predictions.
         */
        var suggestions: Resource<Suggestions> = Resource.Empty()
        var recent: List<RecentLocation> = emptyList()
        var pois: Resource<List<Address>> = Resource.Empty()
        var currentLocation: Address? = null
        /**
         * Set by showFailure and kept across rebuilds until its row is tapped.
         */
        private var failure: Throwable? = null

        fun showFailure(error: Throwable) {
            failure = error
            requestModelBuild()
        }

        override fun buildModels() {
            // The search state picks the rows: Success shows predictions, Error a failure row,
            // Loading nothing, Empty the start rows. E.g. two autocomplete results and no
            // suggestions give rows ("prediction", 0) and ("prediction", 1), and no no-results
            // row.
            when (val result = suggestions) {
                is Resource.Success -> {
                    val found = result.data
                    // The no-results row appears only when both lists are empty, so no prediction
                    // rows follow it.
                    if (found.autocomplete.isEmpty() && found.suggestions.isEmpty()) {
                        ActionableListItemModel(Text.Res(R.string.address_selection_no_results), showArrow = false, action = null)
                            .id("no_results").addTo(this)
                    }
                    // Ids combine a kind with the index, so autocomplete and suggestion rows at
                    // the same index don't collide.
                    found.autocomplete.forEachIndexed { index, prediction -> predictionRow(prediction, addressIcons.iconFor(prediction)).id("prediction", index.toLong()).addTo(this) }
                    found.suggestions.forEachIndexed { index, label -> predictionRow(label, AddressIcons.defaultIcon).id("suggestion", index.toLong()).addTo(this) }
                }
                is Resource.Error -> ActionableListItemModel(Text.Res(R.string.address_selection_search_failed), showArrow = false, action = null)
                    .id("search_failed").addTo(this)
                is Resource.Loading -> Unit
                is Resource.Empty -> buildStart()
            }
            // This row is added after whatever the search state built. Tapping it clears the
            // failure and rebuilds the list.
            failure?.let {
                ActionableListItemModel(Text.Res(R.string.address_selection_search_failed), showArrow = false, action = { failure = null; requestModelBuild() })
                    .id("selection_failed").addTo(this)
            }
        }

        private fun predictionRow(prediction: PredictionText<*>, icon: Int) =
            AddressModel(Text.Raw(prediction.primaryText(null)), Text.Raw(prediction.secondaryText(null)), icon, false) { selectPrediction(prediction) }

        private fun buildStart() {
            // The current-location header and row appear only once a device position has been
            // reverse-geocoded.
            currentLocation?.let { address ->
                ListHeader(Text.Res(R.string.address_selection_current_location)).id("header_location").addTo(this)
                addressRow(address, R.drawable.ic_my_location).id("location").addTo(this)
            }
            // Without data, or with an empty list, neither the header nor any rows appear.
            pois.data?.takeIf { it.isNotEmpty() }?.let { list ->
                ListHeader(Text.Res(R.string.address_selection_nearby)).id("header_pois").addTo(this)
                list.forEachIndexed { index, poi -> addressRow(poi, AddressIcons.defaultIcon).id("poi", index.toLong()).addTo(this) }
            }
            if (recent.isNotEmpty()) {
                ListHeader(Text.Res(R.string.address_selection_recent)).id("header_recent").addTo(this)
                // Each row returns its address when tapped. The star adds a bookmark when the
                // recent place has no location and deletes it otherwise. Rows are keyed by the
                // place's id.
                recent.forEach { location ->
                    ListItemWithSecondaryActionModel(Text.Raw(AddressLabel(location.asAddress()).primaryText(null)), R.drawable.ic_favorite, 0,
                        { returnAddress(location.asAddress()) },
                        { if (location.location == null) bookmarkHandler.addBookmark(location) else bookmarkHandler.deleteBookmark(location) })
                        .id("recent", location.id).addTo(this)
                }
            }
        }

        /** A row of the address's lines: its label (or street), then zip and city. */
        private fun addressRow(address: Address, icon: Int): AddressModel {
            // getOrNull keeps an address with fewer than two lines from throwing; a missing line
            // is passed on as null.
            val lines = address.addressLines
            return AddressModel(Text.Raw(lines.getOrNull(0)), Text.Raw(lines.getOrNull(1)), icon, false) { returnAddress(address) }
        }
    }
}
