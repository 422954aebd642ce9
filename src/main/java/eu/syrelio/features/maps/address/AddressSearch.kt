/*
 * Turns typed address queries and the current map position into combined suggestion lists, and
 * turns a chosen suggestion into a selected Address. Text from the attached AddressInputView feeds
 * queryRelay, which together with positionRelay drives predictions. That stream merges
 * autocomplete results with backend addresses. Choosing a prediction without secondary text stores
 * it as pendingPrediction, pushes its primary text back into the input and fails with
 * MissingStreetNumberException. The next query that still contains that text is searched with the
 * secondary text prefixed. Resolved selections are logged and passed to addressSelectedListener.
 */
package eu.syrelio.features.maps.address

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.order.target.AddressInputView
import eu.syrelio.features.maps.order.target.AddressText
import eu.syrelio.features.places.AddressAutocomplete
import eu.syrelio.features.places.AddressLabel
import eu.syrelio.features.places.PredictionText
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.rx.logMaybe
import eu.syrelio.rx.logObservable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

class AddressSearch(private val mApiService: TaxiApi, private val autoCompleteSuggester: AddressAutocomplete) {

    /**
     * Set only by selectPrediction for a prediction lacking secondary text, and cleared by
     * fetchSuggestions once a query no longer contains its primary text.
     */
    private var pendingPrediction: PredictionText<*>? = null
    private val disposables = CompositeDisposable()
    private val queryRelay: Relay<String> = PublishRelay.create()
    /**
     * Starts at PointLatLng.ZERO so combineLatest in predictions can emit on the first query, even
     * before setPosition is ever called.
     */
    private val positionRelay: BehaviorRelay<PointLatLng> = BehaviorRelay.createDefault(PointLatLng.ZERO)
    private val missingStreetNumbersRelay: PublishRelay<String> = PublishRelay.create()

    /**
     * switchMap drops the in-flight fetch whenever the query or position changes.
     * replay(1).refCount() lets several subscribers share one upstream and receive the latest
     * Resource at once.
     */
    val predictions: Observable<Resource<Suggestions>> = Observables.combineLatest(queryRelay, positionRelay)
            .switchMap { (query, position) -> fetchSuggestions(query, position).also { it.logObservable("prediction") } }
            .startWith(Resource.Empty())
            .replay(1)
            .refCount()

    val selectedPartialPredictions: Observable<String> get() = missingStreetNumbersRelay

    var addressInputView: AddressInputView? = null
        set(value) {
            field = value
            // Drops the subscriptions to any previous view before wiring the new one, so assigning
            // null just detaches.
            disposables.clear()
            if (value != null) {
                disposables += selectedPartialPredictions.subscribe { text ->
                    value.setText(AddressText("$text ", null))
                    value.showNumberError()
                }
                disposables += value.queryListener.subscribe { onQueryChanged(it.toString()) }
            }
        }

    var addressSelectedListener: ((Address) -> Unit)? = null

    private fun fetchSuggestions(query: String, position: PointLatLng): Observable<Resource<Suggestions>> {
        // An empty query short-circuits to Empty without calling either source.
        if (query.isEmpty()) return Observable.just(Resource.Empty())

        var searchText = query
        val prediction = pendingPrediction
        // Example: with pending primary "Main St" and secondary "Vienna", the query "Main St 5"
        // searches "Vienna, Main St 5", while the query "Park" clears the pending prediction and
        // searches "Park".
        if (prediction != null && searchText.contains(prediction.primaryText(null).toString())) {
            searchText = "${prediction.secondaryText(null)}, $searchText"
        } else pendingPrediction = null

        val suggestions = autoCompleteSuggester.suggest(searchText, position).toObservable()
        // Backend errors become an empty result. startWith hands combineLatest an empty list at
        // once, so autocomplete suggestions appear without waiting for the backend.
        val addresses = mApiService.getAddresses(searchText, "A")
                .map(AddressToPredictionMapper)
                .firstElement()
                .onErrorComplete()
                .toObservable()
                .startWith(listOf<AddressLabel>())
        return Observables.combineLatest(suggestions, addresses) { first, second -> Suggestions(first, second) }.asResource()
    }

    fun onQueryChanged(query: String) {
        queryRelay.accept(query)
    }

    fun onAddressSelected(address: Address) {
        AnalyticsTracker.logEventWithBundle("ADDRESS_OPERATIONS",
                "VALID_ADDRESS_SELECTED", null,
                {})
        AnalyticsTracker.logEventWithBundle("ADDRESS_OPERATIONS",
                "VALID_ADDRESS_SELECTED_BOOKMARK", null,
                { putInt("request_number", autoCompleteSuggester.requestCount) })
        addressSelectedListener?.invoke(address)
    }

    fun reset() = autoCompleteSuggester.cancelSelection()

    /**
     * Branch selection runs when selectPrediction is called, not on subscription, so
     * resolveAddress is called and the relay fires right away. Only the AddressLabel branch defers
     * its work until subscription.
     */
    fun selectPrediction(prediction: PredictionText<*>): Completable = if (prediction.hasSecondaryText()) {
        when (prediction) {
            is AddressAutocomplete.PredictionItem -> autoCompleteSuggester.resolveAddress(prediction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .apply { logMaybe("ResolveSuggestion") }
                    .doOnSuccess { onAddressSelected(it) }
                    .ignoreElement()
            is AddressLabel -> Completable.fromAction { onAddressSelected(prediction.address) }
            else -> Completable.complete()
        }
    } else {
        pendingPrediction = prediction
        missingStreetNumbersRelay.accept(prediction.primaryText(null).toString())
        Completable.error(MissingStreetNumberException())
    }

    fun clearInputFocus() = addressInputView?.showQueryInput()

    fun setPosition(latLng: PointLatLng) = positionRelay.accept(latLng)

    /**
     * Wraps each backend Address in an AddressLabel so it can be listed beside autocomplete
     * predictions.
     */
    private object AddressToPredictionMapper : Function<List<Address>, List<AddressLabel>> {
        override fun apply(list: List<Address>) = list.map { AddressLabel(it) }
    }
}
