/*
 * Bundles a driver's displayed details, car info, and flags for favorite, messaging and calling.
 */
package eu.syrelio.customviews.order.driverinfo

data class DriverInfo(
    val driverImage: String?,
    val name: String?,
    val headquarter: String?,
    val licensePlate: String?,
    val car: CarInfo,
    val isFavorite: Boolean,
    val canMessage: Boolean,
    val canCall: Boolean
)
