/*
 * Gives an order's arrival time, preferring the order's own value and otherwise estimating one
 * that is never earlier than one minute from now.
 */
package eu.syrelio.features.maps.active

import eu.syrelio.api.model.order.Order
import org.threeten.bp.LocalTime
import org.threeten.bp.LocalDateTime

fun Order.determineTimeOfArrival(): LocalTime = arrivalTime()?.toLocalTime() ?: guessTimeOfArrival()

private fun Order.guessTimeOfArrival(): LocalTime {
    val margin = 4L

    val now = LocalDateTime.now()

    val eta = referenceTime()
        ?.plusMinutes(estimatedDuration() + margin)
        ?: now

    // For example, a reference time of 10:00 and a duration of 12 give 10:16, but if it is already
    // 10:20 the result is 10:21.
    return if (eta <= now) {
        now.plusMinutes(1)
    } else {
        eta
    }.toLocalTime()
}
