/*
 * Decides, for each product-loading result it is invoked with, whether to call the injected
 * moveToDefaultPosition callback. Being a function of Resource<ProductState>, it can be handed
 * straight to a stream subscriber; states other than Success and Error never trigger the move.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.OrderMode
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.resource.Resource

class DefaultPositionHandler(
    private val brandingData: BrandingConfig,
    private val moveToDefaultPosition: () -> Unit,
) : (Resource<ProductState>) -> Unit {

    override fun invoke(p1: Resource<ProductState>) = handleProducts(p1)

    fun handleProducts(productState: Resource<ProductState>) {

        val defaultPosition = when (productState) {
            is Resource.Success -> {

                // Also true for an empty product list, since any returns false when there is
                // nothing to match.
                val shouldMoveToDefaultPosition =
                    !productState.data.products.any { it.orderMode == OrderMode.AVAILABLE }

                if (shouldMoveToDefaultPosition && !brandingData.isTaxieuNetwork) {
                    true
                } else false
            }
            is Resource.Error -> {
                productState.error is NoProductsException
            }
            else -> false
        }
        if (defaultPosition) {
            moveToDefaultPosition()
        }
    }
}
