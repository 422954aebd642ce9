/*
 * Holds an address's primary and optional secondary text; display defaults to primary.
 */
package eu.syrelio.features.maps.order.target

internal data class AddressText(
    val primary: String,
    val secondary: String?,
    val display: String = primary,
)
