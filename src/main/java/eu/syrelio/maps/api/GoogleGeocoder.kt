/*
 * Reverse-geocodes a position into an android.location.Address. The API response's first result is
 * copied into a new Address using the device's default locale. Only coordinates, postal code,
 * street, street number, locality and country are set; all other fields stay unset.
 */
package eu.syrelio.maps.api

import android.location.Address
import eu.syrelio.features.animation.Position2
import io.reactivex.Single
import java.util.Locale

class GoogleGeocoder(private val routingService: GoogleApi) : Geocoder2 {
    private fun toAddress(result: GoogleGeoCodeResult): Address {
        val address = Address(Locale.getDefault())
        address.latitude = result.geometry.location.lat
        address.longitude = result.geometry.location.lng

        // A component can list several types, and each matching type writes its field. Unknown
        // types are ignored, and a later component of the same type overwrites an earlier one.
        for (it in result.addressComponents) {
            for (s in it.types) {
                when (s) {
                    "postal_code" -> address.postalCode = it.longName
                    "route" -> address.thoroughfare = it.longName
                    "country" -> {
                        address.countryCode = it.shortName
                        address.countryName = it.longName
                    }
                    "street_number" -> address.subThoroughfare = it.longName
                    "locality" -> address.locality = it.longName
                }
            }
        }
        return address
    }

    override fun geocode(position: Position2): Single<Address> {
        // An empty results list makes first() throw inside map, which RxJava turns into the
        // Single's error.
        return routingService.geocode(position).map { it.results.first() }.map(this::toAddress)
    }
}
