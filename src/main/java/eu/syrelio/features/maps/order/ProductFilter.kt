/*
 * Filters a loaded product list against the current trip and leaves non-success resources
 * unchanged. A product is dropped when it has a station option and the branding does not allow
 * starting with products. When the address check is enabled, a product is also dropped if an
 * active address option for the start (A-ADR) or destination (Z-ADR) holds an address more than
 * 2.0 from the trip's address, as measured by GeoCalculator.distance.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.AppConstants
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionStation
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.resource.Resource

class ProductFilter(brandingData: BrandingConfig) {

    private val showStartWithProducts = brandingData.isStartWithProducts

    private val enableAddressCheck = AppConstants.ENABLED

    private fun isWithinDistance(a1: Address?, a2: Address?, maxDistance: Double): Boolean =
        a1 != null && a2 != null &&
            maxDistance >= GeoCalculator.distance(a1.asPoint(), a2.asPoint())

    private fun isAddressAllowed(
        product: Product,
        start: OrderAddress,
        destination: OrderAddress
    ): Boolean =
        product.options.none { option ->
            isBlockedByAddress(option, start.address, destination.address)
        }

    private fun isBlockedByAddress(option: ProductOption<*>, start: Address?, destination: Address?): Boolean =
        option.isActive
            && option is OptionAddress
            && (isBlockedAddress("A-ADR", option, start) || isBlockedAddress("Z-ADR", option, destination))

    /**
     * For example, an A-ADR option whose address lies 3.0 from the chosen start survives takeIf,
     * so the product is blocked; at 1.5 takeIf yields null and the product stays. An option
     * without an address, or a trip without a map address, never blocks.
     */
    private fun isBlockedAddress(
        type: String,
        option: OptionAddress,
        mapAddress: Address?
    ): Boolean =
        mapAddress != null &&
            option.id == type &&
            option.address?.takeIf { !isWithinDistance(it, mapAddress, 2.0) } != null

    private fun hasStationOption(product: Product): Boolean = product.options.any { it is OptionStation }

    /**
     * Returns a copy of currentProducts holding only the kept products, or the same instance when
     * the resource is not a success.
     */
    fun filterProducts(currentProducts: CurrentProducts, trip: TripInfo): CurrentProducts {
        val productState = currentProducts.resource
        return if (productState is Resource.Success) {

            val start: OrderAddress = trip.start
            val destination: OrderAddress = trip.destination

            val productList = productState.data.filter { product ->
                !((!showStartWithProducts && hasStationOption(
                    product
                )) || (enableAddressCheck && !isAddressAllowed(
                    product,
                    start,
                    destination
                )))
            }

            currentProducts.copy(
                resource = productState.convertType(
                    productList
                )
            )
        } else currentProducts
    }
}
