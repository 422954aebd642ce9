/*
 * One point of a route, linked by routeId and placed in sequence by order.
 */
package eu.syrelio.storage.entity

data class RoutePoint(
    val id: Int = 0,
    val routeId: Long,
    val order: Int,
    val latitude: Double,
    val longitude: Double
)
