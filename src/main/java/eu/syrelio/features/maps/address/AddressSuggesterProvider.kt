/*
 * Builds an AddressAutocomplete by passing the context, maps key and reverse geocoder straight to
 * the given factory.
 */
package eu.syrelio.features.maps.address

import android.content.Context
import eu.syrelio.features.places.AddressAutocomplete
import eu.syrelio.geocoding.ReverseGeocoder

object AddressSuggesterProvider {

    fun createSuggester(context: Context, mapsKey: String, factory: AddressAutocomplete.Factory, geoCodingService: ReverseGeocoder)
            = factory.create(context, mapsKey, geoCodingService)
}
