/*
 * Pairs the selected product id with the products resource and its metadata.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource

data class ProductsState(
    val selectedId: String,
    val resource: Resource<List<Product>>,
    val meta: ProductMeta
)
