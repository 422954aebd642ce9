/*
 * Takes now, truncated to the minute, adds the lead time plus one extra minute when the lead time
 * is positive, and rounds up to the minute interval.
 */
package eu.syrelio.features.maps.order.mandatory

import eu.syrelio.api.model.order.OptionDate
import org.threeten.bp.LocalDateTime

fun OptionDate.earliestPossibleDateTime(): LocalDateTime {
    val leadTime = leadTimeMinutes
    val minuteRoundUp = if (leadTime > 0) leadTime + 1 else 0L
    return LocalDateTime.now()
            .withSecond(0).withNano(0).plusMinutes(minuteRoundUp)
            .let {
                // A rounded minute of 60 becomes a step carried into the next hour; e.g. minute 50
                // with interval 15 rounds to 60, so 10 minutes are added.
                it.plusMinutes(MinuteRounder.roundUp(it.minute, minuteInterval).toLong() - it.minute)
            }
}
