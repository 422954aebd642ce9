/*
 * Holds a car's make and color; either may be null.
 */
package eu.syrelio.customviews.order.driverinfo

data class CarInfo(
        val make: String?,
        val color: String?)
