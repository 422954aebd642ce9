/*
 * Pairs the autocomplete predictions with the address label suggestions as one value.
 */
package eu.syrelio.features.maps.address

import eu.syrelio.features.places.AddressLabel
import eu.syrelio.features.places.PredictionText

data class Suggestions(
    val autocomplete: List<PredictionText<*>>,
    val suggestions: List<AddressLabel>
)
