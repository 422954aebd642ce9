package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.Product

/**
 * Holds the available products, the id of the selected one and their metadata.
 */
data class ProductState(
    val selectedProductId: String,
    val products: List<Product>,
    val meta: ProductMeta
)
