package eu.syrelio.features.maps.active

import eu.syrelio.api.model.order.Order
import org.threeten.bp.LocalTime
import org.threeten.bp.g_2

/**
 * Uses the order's arrival time when present and falls back to an estimate otherwise.
 */
fun Order.determineTimeOfArrival(): LocalTime = arrivalTime()?.toLocalTime() ?: guessTimeOfArrival()

private fun Order.guessTimeOfArrival(): LocalTime {
    val margin = 4L

    val now = g_2.s0()

    val eta = referenceTime()
        ?.C0(estimatedDuration() + margin)
        ?: now

    // An estimate at or before now is never returned as it is.
    return if (eta <= now) {
        now.C0(1)
    } else {
        eta
    }.toLocalTime()
}
