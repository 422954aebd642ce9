package eu.syrelio.api.model.order

import eu.syrelio.api.model.Station
import java.io.Serializable

/**
 * An address of an order (pickup, destination, search result).
 */
class Address(
    val streetNumber: String?,
    val city: String?,
    val locality: String?,
    val zip: String?,
    val country: String?,
    val countryCode: String?,
    val street: String?,
    val placeId: String?,
    val source: String?,
    val name: String?,
    val description: String?,
    val label: String?,
    val sessionToken: String?,
    val latitude: Double,
    val longitude: Double,
    val poiId: String?
) : Serializable {

    /** The address of a station (taxi stand): its name at its position. */
    constructor(station: Station) : this(
        null, null, null, null, null, null, null, null, null, station.name, null, null, null,
        station.latitude, station.longitude, null
    )

    /**
     * The address as display lines: the label if there is one, else street and number, then zip
     * and city. Blank lines are left out.
     */
    val addressLines: List<String>
        get() = listOf(
            label?.takeIf { it.isNotBlank() } ?: listOfNotNull(street, streetNumber).joinToString(" "),
            listOfNotNull(zip, city).joinToString(" ")
        ).map { it.trim() }.filter { it.isNotEmpty() }

    /** What tells one address from another (e.g. as a list row's id): place, POI, name, street, zip, city, position. */
    val idParts: List<String?>
        get() = listOf(placeId, poiId, name, street, streetNumber, zip, city, latitude.toString(), longitude.toString())

    companion object {
        /** An address with nothing set (at 0,0), for a query before any position is known. */
        @JvmStatic
        fun empty(): Address = Address(null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0, 0.0, null)
    }
}
