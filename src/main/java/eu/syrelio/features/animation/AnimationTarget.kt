/*
 * Pairs a duration in milliseconds with a target rotation and coordinate.
 */
package eu.syrelio.features.animation

import eu.syrelio.features.map.geometry.PointLatLng

class AnimationTarget(
    val durationMs: Long,
    val rotation: Float,
    val coordinate: PointLatLng,
)
