/*
 * Converts between the app's Address model and the backend's UserScopedAddress shape through a
 * pair of Moshi @ToJson/@FromJson methods, so Moshi writes and reads every Address in that wire
 * form. Writing also attaches the current user's name and phone number, which are fetched through
 * the repository provider at call time. Reading ignores those user fields and fills the app-only
 * fields with null.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.UserScopedAddress
import eu.syrelio.factory.app.UserRepository
import javax.inject.Provider

class AddressAdapter(
    private val userDataRepository: Provider<UserRepository>
) {

    @ToJson
    fun toJson(address: Address): UserScopedAddress {
        // The provider is resolved on every write, so the user current at serialization time is
        // used; when data is null, customerName and phoneNumber are both written as null.
        val user = userDataRepository.get().current.data
        // Station id, name and schedule id are always sent as null, so an Address's name never
        // reaches the backend. customerName joins only the non-null name parts with a space: a
        // user with just a first name gives that name alone, and a user with neither gives an
        // empty string.
        return UserScopedAddress(
            streetNumber = address.streetNumber,
            localityLong = address.city,
            locality = address.locality,
            zip = address.zip,
            country = address.country,
            countryIso = address.countryCode,
            streetName = address.street,
            stationId = null,
            stationName = null,
            stationScheduleId = null,
            placeId = address.placeId,
            label = address.label,
            poiName = address.poiId,
            text = address.description,
            latitude = address.latitude,
            longitude = address.longitude,
            customerName = user?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") },
            phoneNumber = user?.phoneNumber?.number
        )
    }

    /** Reads an address the backend sends (search results, points of interest) in the same form. */
    @FromJson
    fun fromJson(address: UserScopedAddress): Address = Address(
        streetNumber = address.streetNumber,
        city = address.localityLong,
        locality = address.locality,
        zip = address.zip,
        country = address.country,
        countryCode = address.countryIso,
        street = address.streetName,
        placeId = address.placeId,
        source = null,
        name = address.stationName,
        description = address.text,
        label = address.label,
        sessionToken = null,
        latitude = address.latitude,
        longitude = address.longitude,
        poiId = address.poiName
    )
}
