/*
 * A route between two coordinates with a length and a duration; only validUntil can be reassigned.
 */
package eu.syrelio.storage.entity

import org.threeten.bp.LocalDate

data class Route(
    val id: Long = 0,
    val startLat: Double,
    val startLong: Double,
    val endLat: Double,
    val endLong: Double,
    var validUntil: LocalDate,
    val length: Int,
    val duration: Int
)
