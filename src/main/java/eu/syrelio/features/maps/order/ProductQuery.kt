/*
 * Bundles an order address with a deep-link data string that may be null.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Address

data class ProductQuery(
        val address: Address,
        val deepLinkData: String?
)
