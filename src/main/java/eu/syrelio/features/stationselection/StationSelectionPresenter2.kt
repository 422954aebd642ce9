/*
 * Coordinates the station picker between a list and a map. Typed text passes through a debounced
 * subject into the repository, and the repository's results feed both the map model and the list
 * adapter. A selection comes from the map model's selectedStation stream or from direct calls to
 * chooseStation. In map mode it is shown with the user's distance and waits for confirmStation;
 * otherwise it is reported at once. The map mode flag is restored from preferences in init and
 * saved each time a station is reported. bind starts the subscriptions and dispose stops them.
 */
package eu.syrelio.features.stationselection

import androidx.recyclerview.widget.DiffUtil
import eu.syrelio.api.model.Station
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.AddressType
import eu.syrelio.features.maps.UserLocation
import eu.syrelio.resource.Resource
import eu.syrelio.resource.unwrapSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class StationSelectionPresenter2(
    private val repository: StationRepository,
    private val mapModel: StationSelectionPresenter,
    private val adapter: StationAdapter,
    private val location: Observable<UserLocation>,
    private val type: AddressType,
    private val address: Address?,
    private val secondAddress: Address?,
    private val menuToggler: MenuVisibilityController,
    private val preferences: StationSelectionPreferences
) {
    /**
     * The view can be attached after init has already run with no view, so assigning one
     * re-applies the sheet state for the current mode.
     */
    var view: StationSelectionView? = null
        set(value) {
            field = value
            setSheetVisible(mapMode)
        }

    private var mapMode = false
    private var searchFocused: Boolean = false
    var selectedStation: Station? = null
        private set
    /**
     * Starts disposed, so the first chooseStation can call dispose on it without a null check.
     */
    private var locationDisposable: Disposable = Disposables.disposed()

    private val disposables = CompositeDisposable()
    /**
     * Starts with an empty query, so once bind runs the first debounced emission loads stations
     * with no search text.
     */
    private val querySubject = BehaviorSubject.createDefault("")

    private fun updateClearVisibility() {
        // The clear button stays visible while the field is focused, even if it is empty, and uses
        // the latest undebounced text.
        if (searchFocused || querySubject.value?.isNotEmpty() == true) {
            view?.showClearButton()
        } else {
            view?.hideClearButton()
        }
    }

    private fun applyStation(station: Station) {
        view?.notifyStationSelected(station)
        // Saves the mode that was active when a station was reported, so the next presenter starts
        // in that mode.
        preferences.mapMode = mapMode
    }

    /**
     * A true argument hides the sheet and a false one shows it. The same value goes to the menu
     * toggler.
     */
    private fun setSheetVisible(visible: Boolean) {
        menuToggler.setListMode(visible)
        if (visible) {
            view?.hideSheet()
        } else {
            view?.showSheet()
        }
    }

    fun confirmStation() {
        selectedStation?.let { applyStation(it) }
    }

    fun resetSearch() {
        view?.clearSearch()
        setSearchFocused(false)
        setSheetVisible(mapMode)
    }

    fun switchToListMode() {
        mapMode = false
        setSheetVisible(false)
    }

    fun switchToMapMode() {
        mapMode = true
        view?.clearSearch()
        setSearchFocused(false)
        setSheetVisible(true)
    }

    fun chooseStation(station: Station, showOnMap: Boolean = false) {
        selectedStation = station
        // In map mode the station is only previewed and must be confirmed. Without map mode and
        // showOnMap it is reported immediately.
        if (mapMode || showOnMap) {
            if (mapMode) {
                view?.hideSheet()
            }
            // Cancels the location lookup for any earlier choice so an older station cannot be
            // shown afterwards.
            locationDisposable.dispose()

            val locationObservable = location

            // Emits Unknown at once, then the first location not equal to Unknown, or Unknown if
            // the stream ends without one. As a result the station is shown right away and shown
            // again once a distance can be computed.
            locationDisposable = locationObservable
                .filter { it != noLocation }
                .first(UserLocation.Unknown)
                .toObservable()
                .startWith(UserLocation.Unknown)
                .subscribe { location ->
                    mapModel.selectStation(station)
                    view?.showStation(station, location)
                }

        } else {
            applyStation(station)
        }
    }

    fun setSearchFocused(focused: Boolean) {
        searchFocused = focused
        // Focusing the search shows the sheet even in map mode, and losing focus hides it again
        // only when map mode is on.
        setSheetVisible(!focused && mapMode)
        updateClearVisibility()
    }

    fun setQuery(text: String) {
        querySubject.onNext(text)
    }

    fun bind() {
        // Errors on the station stream are ignored here, so the map keeps its last stations.
        disposables += repository.results.unwrapSuccess()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mapModel.setStations(it) }, {})

        disposables += repository.results
            .map { it is Resource.Loading }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mapModel.mapVisible.onNext(it) }

        // Starts with an empty list and uses buffer(2, 1) to pair each result with the one before
        // it. The newer list of each pair decides what the adapter shows.
        disposables += repository.results.unwrapSuccess()
            .startWith(emptyList<Station>())
            .buffer(2, 1)
            .map { it[1] to DiffUtil.calculateDiff(StationDiffCallback(it[0], it[1])) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (stations, _) ->
                if (stations != null && stations.isEmpty()) {
                    mapModel.listVisible.onNext(true)
                    adapter.setStationsResource(Resource.Empty())
                } else {
                    mapModel.listVisible.onNext(false)
                    adapter.setStationsResource(Resource.Success(stations))
                }
            }, { Timber.e(it) })

        disposables += mapModel.selectedStation
            .subscribe { chooseStation(it) }

        // Waits 350 ms of typing silence before sending a query, so one search is made per pause
        // rather than per keystroke.
        disposables += querySubject
            .debounce(350, TimeUnit.MILLISECONDS)
            .subscribe { query ->
                repository.accept(StationQuery(query, type, address, secondAddress))
            }
    }

    fun dispose() {
        // clear leaves the composite reusable, so bind can be called again after dispose.
        disposables.clear()
        locationDisposable.dispose()
    }

    companion object {
        private val noLocation = UserLocation.Unknown
    }

    /**
     * This block runs after the property initializers above it, so mapMode and the subjects exist
     * when switchToMapMode or switchToListMode runs. The view is still null at this point.
     */
    init {
        if (preferences.mapMode) {
            switchToMapMode()
        } else {
            switchToListMode()
        }
    }
}
