/*
 * Pairs a product query's metadata with its product-list Resource. EMPTY is a ready-made starting
 * value with an empty address, no deep link, no hash and Resource.Empty.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource

data class CurrentProducts(
    val meta: ProductMeta,
    val resource: Resource<List<Product>>
){
    companion object {
        val EMPTY = CurrentProducts(
            meta = ProductMeta(
                query = ProductQuery(
                    address = Address.empty(),
                    deepLinkData = null
                ),
                hash = null
            ),
            resource = Resource.Empty()
        )
    }
}
