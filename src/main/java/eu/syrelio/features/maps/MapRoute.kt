/*
 * Closed set of map screens: idle, products with an optional deep link or last order, active
 * order, and rating.
 */
package eu.syrelio.features.maps

import android.net.Uri

sealed class MapRoute {

	object IdleRoute: MapRoute()

	data class Products(val deepLink: Uri? = null, val lastOrderId: String? = null): MapRoute()

	data class ActiveOrder(val orderId: String): MapRoute()

	data class Rating(val orderId: String): MapRoute()
}
