/*
 * Holds the start and end points and the order id for one marker animation.
 */
package eu.syrelio.features.animation

import eu.syrelio.features.map.geometry.PointLatLng

data class AnimationArgs(
    val start: PointLatLng,
    val end: PointLatLng,
    val orderId: String
)
