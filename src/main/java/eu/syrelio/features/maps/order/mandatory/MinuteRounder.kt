package eu.syrelio.features.maps.order.mandatory

/**
 * Interval 0 returns the minute unchanged. The result can be 60: minute 50 with interval 15 gives
 * 60.
 */
internal object MinuteRounder {

    /**
     * Rounds the specified minute up to a multiple of the interval.
     */
    fun roundUp(minute: Int, interval: Int): Int =
            if (interval != 0) interval * ((minute + (interval - 1)) / interval) else minute
}
