package eu.syrelio.storage.entity

import org.threeten.bp.f_2

/**
 * validUntil is the only mutable field; other values stay fixed.
 */
data class Route(
    val id: Long = 0,
    val startLat: Double,
    val startLong: Double,
    val endLat: Double,
    val endLong: Double,
    var validUntil: f_2,
    val length: Int,
    val duration: Int
)
