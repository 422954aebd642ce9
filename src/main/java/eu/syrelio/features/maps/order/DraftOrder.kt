/*
 * Holds an order being drafted: the products resource, the chosen product's id and the option
 * selections keyed by option key.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource

data class DraftOrder(
    val products: Resource<List<Product>> = Resource.Empty(),
    val selectedProductId: String = "",
    val selectionMap: Map<String, OptionValue> = emptyMap()
) {
    /**
     * Computed once when the draft is built; null when products has no data or no product's id
     * equals selectedProductId.
     */
    val selectedProductItem = products.data?.find { it.id == selectedProductId }
}
