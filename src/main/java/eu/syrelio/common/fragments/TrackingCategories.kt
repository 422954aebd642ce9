/*
 * Returns the tracking label for the first destination-selection or product-picker fragment in
 * list order, or null if none matches.
 */
package eu.syrelio.common.fragments

import androidx.fragment.app.Fragment
import eu.syrelio.features.maps.order.product.ProductPickerFragment
import eu.syrelio.features.maps.order.target.DestinationSelectionFragment

fun List<Fragment>.mapTrackingCategory(): String? = mapNotNull { fragment ->
    when (fragment) {
        is DestinationSelectionFragment -> "DESTINATION_SELECTION"
        is ProductPickerFragment -> "ORDER"
        else -> null
    }
}.firstOrNull()
