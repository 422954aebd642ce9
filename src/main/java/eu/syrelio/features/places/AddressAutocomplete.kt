/*
 * Wraps the Places SDK to turn typed text into autocomplete predictions, and a chosen prediction
 * into an Address. suggest passes the query to findPredictions, which biases it to a square around
 * the given position and tags it with the shared session token. resolveAddress fetches the picked
 * place under that same token and maps it through toAddress; a new token starts only after a
 * successful fetch. requestCount counts the requests in the current session for analytics and is
 * cleared on a selection or on cancelSelection. Task callbacks are bridged into RxJava Maybes.
 */
package eu.syrelio.features.places

import android.content.Context
import android.text.style.CharacterStyle

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import eu.syrelio.api.model.order.Address
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.geocoding.ReverseGeocoder

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Observable

import kotlin.math.sqrt

class AddressAutocomplete(
    private val placesClient: PlacesClient,
    private val geoCodingService: ReverseGeocoder
) {

    /**
     * Number of autocomplete requests since the last selection or cancellation; it is incremented
     * in trackAutocompleteRequest and read by the selection and cancellation events.
     */
    var requestCount = 0
        private set
    /**
     * Shared by every prediction request and the fetchPlace that follows, so that they form one
     * session; it is replaced only in regenerateToken.
     */
    private var sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    /**
     * Returns null for the ZERO instance, which stands for no position. Otherwise the corners lie
     * 25000·√2 ≈ 35355 m away at bearings 225 (south-west) and 45 (north-east). Each side is then
     * 25 km from the centre, so the box is about 50 km square.
     */
    private fun boundsAround(position: PointLatLng): RectangularBounds? {
        return if (position === PointLatLng.ZERO) {
            null
        } else {
            val diagonalBounds = (25 * 1000) * sqrt(2.0)
            return RectangularBounds.newInstance(
                GeoCalculator.destination(position, diagonalBounds, 225.0).toLatLng(),
                GeoCalculator.destination(position, diagonalBounds, 45.0).toLatLng()
            )
        }
    }

    /**
     * Bridges a Play Services Task into a Maybe: cancellation completes empty, failure emits the
     * exception and success emits the result. The listeners are attached on subscribe, so each
     * subscription adds its own set.
     */
    private fun <T> Task<T>.toMaybe(): Maybe<T> = Maybe.create(
        object : MaybeOnSubscribe<T> {
            override fun subscribe(emitter: MaybeEmitter<T>) {
                val cancellationListener = OnCanceledListener {
                    emitter.onComplete()
                }
                this@toMaybe.addOnCanceledListener(cancellationListener)

                val failureListener = OnFailureListener { exception ->
                    emitter.onError(exception)
                }
                this@toMaybe.addOnFailureListener(failureListener)


                val successListener = OnSuccessListener<T> { result ->
                    emitter.onSuccess(result)
                }

                this@toMaybe.addOnSuccessListener(successListener)
            }
        }
    )

    private fun regenerateToken() {
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    /**
     * @param query Text to search for
     * @param position Biases results towards places around this position
     */
    private fun findPredictions(query: String, position: PointLatLng): Maybe<List<PredictionText<*>>> {
        val predictionRequestBuilder = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)

        if (position != PointLatLng.ZERO) {
            predictionRequestBuilder.setLocationBias(boundsAround(position))
        }

        val request = predictionRequestBuilder
            .setSessionToken(sessionToken)
            .build()

        // Counts and logs the request before sending it, so requestCount includes requests that
        // later fail.
        trackAutocompleteRequest(query)

        // A cancelled task gives an empty Maybe, so the caller gets no list at all rather than an
        // empty list.
        return this.placesClient.findAutocompletePredictions(request).toMaybe()
            .map {
                it.autocompletePredictions
            }
            .map { predictions ->
                predictions.map(::PredictionItem)
            }

    }

    private fun trackAutocompleteRequest(query: String) {
        AnalyticsTracker.logEventWithBundle(
            "ADDRESS_OPERATIONS",
            "AUTOCOMPLETE_REQUEST",
            null
        ) {
            putString("session_id", sessionToken.toString())
            // Pre-increment: the first request of a session logs 1.
            putInt("request_number", ++requestCount)
            // The query is cut to at most 100 characters for the event.
            putString("query", query.take(100))
        }
    }

    /**
     * Logs two events, the second with the current token and count, then resets the count; it
     * reads the token before resolveAddress replaces it.
     */
    private fun trackValidAddressSelected() {
        AnalyticsTracker.logEventWithBundle(
            "ADDRESS_OPERATIONS",
            "VALID_ADDRESS_SELECTED",
            null
        ) {
        }
        AnalyticsTracker.logEventWithBundle(
            "ADDRESS_OPERATIONS",
            "VALID_ADDRESS_SELECTED_GMAPS",
            null
        ) {
            putString("session_id", sessionToken.toString())
            putInt("request_number", requestCount)
        }
        requestCount = 0
    }

    /**
     * @param position Biases results towards places around this position
     */
    fun suggest(query: String, position: PointLatLng): Maybe<List<PredictionText<*>>> {
        // The query must not be empty, because first() throws NoSuchElementException on an empty
        // string. A query that starts with a digit gets a trailing space, so "12" is sent as "12
        // ".
        val firstCharactereIsNumber = Character.isDigit(query.first())
        val query = if (firstCharactereIsNumber) {
            "$query "
        } else {
            query
        }

        return findPredictions(query, position)
    }

    fun cancelSelection() {
        // Logs only when at least one request was made in this session. The token is kept, so
        // later requests continue the same session.
        if (requestCount > 0) {
            AnalyticsTracker.logEventWithBundle(
                "ADDRESS_OPERATIONS",
                "ADDRESS_SELECTION_CANCELLED",
                null
            ) {
                putString("session_id", sessionToken.toString())
                putInt("request_number", requestCount)
            }
            requestCount = 0
        }
    }

    fun resolveAddress(prediction: PredictionItem): Maybe<Address> {
        val placeId = prediction.prediction.placeId

        // Runs at call time, before subscription, so the selection is logged and the count reset
        // even if the fetch is never subscribed to or fails.
        trackValidAddressSelected()
        val request = FetchPlaceRequest.builder(placeId, placeFields)
            .setSessionToken(sessionToken)
            .build()

        // The token is replaced only on a successful fetch; a failed or cancelled fetch leaves the
        // old session open.
        val addressMaybe = placesClient.fetchPlace(request).toMaybe()
            .map { response -> toAddress(response.place) }
            .doOnSuccess {
                regenerateToken()
            }

        // For a locality prediction, the fetched place is replaced by a reverse geocode of its
        // coordinates. An empty result becomes a LocalityException with no cause, and
        // onErrorResumeNext catches that as well. The fallback then tries five nearby points in
        // order (15 m N, 50 m S, 100 m W, 100 m E, 50 m N), and firstElement stops at the first
        // point that geocodes. An error from a fallback lookup ends the search with that error. If
        // no point geocodes, a LocalityException carrying the first error is raised.
        return if (prediction.prediction.placeTypes.contains(Place.Type.LOCALITY)) {
            addressMaybe.flatMap { locality ->
                val coordinates = PointLatLng(locality.latitude, locality.longitude)
                geoCodingService.geocodeCached(coordinates)
                    .switchIfEmpty(Maybe.error(LocalityException(locality, null)))
                    .onErrorResumeNext { err: Throwable ->
                        Observable.fromArray(
                            GeoCalculator.destination(coordinates, 15.0, 0.0), // 15m N
                            GeoCalculator.destination(coordinates, 50.0, 180.0), // 50m S
                            GeoCalculator.destination(coordinates, 100.0, 270.0), // 100m W
                            GeoCalculator.destination(coordinates, 100.0, 90.0), // 100m E
                            GeoCalculator.destination(coordinates, 50.0, 0.0)
                        ) // 50m N
                            .concatMapMaybe { fallbackCoordinates ->
                                timber.log.Timber.d("Trying $fallbackCoordinates fallback")

                                geoCodingService.geocodeCached(fallbackCoordinates)
                            }
                            .firstElement()
                            .switchIfEmpty(Maybe.error(LocalityException(locality, err)))
                    }
            }
        } else {
            addressMaybe
        }
    }

    /**
     * Adapts an AutocompletePrediction to PredictionText; the primary and secondary text come
     * straight from the prediction, with the given style applied to the matched parts.
     */
    class PredictionItem(val prediction: AutocompletePrediction): PredictionText<Place.Type> {
        override fun primaryText(style: CharacterStyle?): CharSequence {
            return prediction.getPrimaryText(style)
        }

        /**
         * Street (ROUTE) predictions report no secondary text, so this flag also serves as the
         * selectable marker.
         */
        override fun hasSecondaryText(): Boolean {
            return selectable
        }

        override fun secondaryText(style: CharacterStyle?): CharSequence {
            return prediction.getSecondaryText(style)
        }

        // Do not select streets from the suggestions
        private val selectable = !prediction.placeTypes.contains(Place.Type.ROUTE)

        /**
         * The first of the prediction's place types, or null when it has none.
         */
        val placeType = prediction.placeTypes.firstOrNull()

    }

    companion object PlaceMapper {

        /**
         * The fields fetched by resolveAddress; toAddress reads only these, so a field newly read
         * there must also be requested here.
         */
        private val placeFields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.TYPES,
            Place.Field.ADDRESS_COMPONENTS
        )

        fun toAddress(place: Place): Address {
            // A place typed STREET_ADDRESS gets no name; any other place, such as a point of
            // interest, keeps its SDK name.
            val name = if (place.types?.contains(Place.Type.STREET_ADDRESS) == true) {
                // Do not use STREET_ADDRESS as name
                //  But keep it if it's POI
                null
            } else {
                place.name
            }
            val latLng = place.latLng
            var streetNumber: String? = null
            var street: String? = null
            var postalCode: String? = null
            var city: String? = null
            var country: String? = null
            var countryCode: String? = null

            // Each component is checked against the types in this order and fills only the first
            // matching slot; a later component of the same type overwrites the earlier one.
            // Country takes both the long and the short name.
            place.addressComponents?.asList()?.forEach { component ->
                val types = component.types

                if (types.contains("street_number")) {
                    streetNumber = component.name
                } else if (types.contains("route")) {
                    street = component.name
                } else if (types.contains("postal_code")) {
                    postalCode = component.name
                } else if (types.contains("locality")) {
                    city = component.name
                } else if (types.contains("country")) {
                    country = component.name
                    countryCode = component.shortName
                }
            }

            // city fills two positions and name fills two; a missing location becomes 0.0, 0.0.
            return Address(
                streetNumber,
                city,
                city,
                postalCode,
                country,
                countryCode,
                street,
                place.id,
                null,
                null,
                null,
                name,
                null,
                latLng?.latitude ?: 0.0,
                latLng?.longitude ?: 0.0,
                name
            )
        }
    }

    class Factory {

        /**
         * Places.initialize must run before createClient; it runs with the given key on every call
         * to create.
         */
        fun create(
            context: Context,
            mapsKey: String,
            geoCodingService: ReverseGeocoder
        ): AddressAutocomplete {
            Places.initialize(context, mapsKey)
            val placesClient = Places.createClient(context)
            return AddressAutocomplete(placesClient, geoCodingService)
        }
    }
}
