/*
 * Turns a deep link URI into optional departure and destination locations and keeps its query
 * parameters for later use. parseDeepLink copies every query parameter into a shared map, and
 * parseCoordinates and parseAddress read from that map to fill routes. buildPartialData later
 * reloads the stored URI into the same map to return the departure point together with all
 * parameters as JSON.
 */
package eu.syrelio.features.maps.deeplink

import android.net.Uri
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.provider.AttributionManager
import org.json.JSONObject

class DeepLinkParser(private val attributionManager: AttributionManager) {

    /**
     * Departure first, destination second; each side is null when its coordinates are missing or
     * not numeric.
     */
    var routes: Pair<PrefilledLocation?, PrefilledLocation?> = Pair(null, null)
        private set

    private val queryParams = HashMap<String?, String?>()
    private var deepLinkUri: Uri = Uri.EMPTY

    /**
     * Attribution and analytics run before the null check, so a missing URI is still reported,
     * with Uri.EMPTY and a null app id.
     */
    fun parseDeepLink(deepLinkUri: Uri?, referrer: Uri?) {
        // Clearing stops parameters from an earlier link from leaking into this one.
        queryParams.clear()
        attributionManager.readAttribution(deepLinkUri ?: Uri.EMPTY)

        val appId = deepLinkUri?.getQueryParameter("app_id")
        AnalyticsTracker.trackDeepLink(appId, referrer)

        if (deepLinkUri == null) {
            this.deepLinkUri = Uri.EMPTY
            routes = Pair(null, null)
            return
        }
        this.deepLinkUri = deepLinkUri

        deepLinkUri.queryParameterNames.forEach { key -> queryParams[key] = deepLinkUri.getQueryParameter(key) }

        val departureCoordinates = parseCoordinates("dep_lat", "dep_lng")
        val destinationCoordinates = parseCoordinates("dst_lat", "dst_lng")

        val departure = parseAddress(departureCoordinates, "dep_street", "dep_streetnumber", "dep_zip", "dep_town", "dep_country")
        val destination = parseAddress(destinationCoordinates, "dst_street", "dst_streetnumber", "dst_zip", "dst_town", "dst_country")
        this.routes = Pair(departure, destination)
    }

    private fun parseCoordinates(latKey: String, lngKey: String): PointLatLng? {
        // A value that is not a number is treated as absent.
        val latitude = queryParams[latKey]?.toDoubleOrNull()
        val longitude = queryParams[lngKey]?.toDoubleOrNull()
        return if (latitude != null && longitude != null) PointLatLng(latitude, longitude) else null
    }

    /**
     * A location exists only when its coordinates do, so address keys alone give null. Example:
     * dep_lat=52.5&dep_lng=13.4 with no address keys gives Partial, and adding dep_town=Bonn gives
     * Full.
     */
    private fun parseAddress(point: PointLatLng?, streetKey: String, numberKey: String, zipKey: String, townKey: String, countryKey: String): PrefilledLocation? {
        if (point == null) {
            return null
        }
        val street = queryParams[streetKey]
        val number = queryParams[numberKey]
        val zip = queryParams[zipKey]
        val town = queryParams[townKey]
        val country = queryParams[countryKey]

        // Empty values count as missing, so a bare dep_street= still yields Partial.
        val hasNoData = listOf(street, number, zip, town, country).all { it.isNullOrEmpty() }
        return if (hasNoData) {
            PrefilledLocation.Partial(point)
        } else {
            PrefilledLocation.Full(Address(
                number, town, null, zip, null, country, street,
                null, null, null, null, null, null,
                point.latitude,
                point.longitude,
                null
            ))
        }
    }

    /**
     * Reads the URI stored by the last parseDeepLink, which is Uri.EMPTY before any call, so that
     * case returns null; null also results when the departure coordinates do not parse.
     */
    fun buildPartialData() : Pair<PointLatLng, String>? {
        deepLinkUri.queryParameterNames.forEach { key ->
            queryParams[key] = deepLinkUri.getQueryParameter(key)
        }

        val coordinates = parseCoordinates("dep_lat", "dep_lng") ?: return null
        val partialJson = JSONObject(queryParams).toString()

        return Pair(coordinates, partialJson)
    }
}
