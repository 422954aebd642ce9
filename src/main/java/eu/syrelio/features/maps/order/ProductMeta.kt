/*
 * Pairs a product query with a hash string that may be null.
 */
package eu.syrelio.features.maps.order

data class ProductMeta(
        val hash: String?,
        val query: ProductQuery
)
