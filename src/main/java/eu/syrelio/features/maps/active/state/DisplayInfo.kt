/*
 * Content of the destination card: either Empty, or Time with an optional arrival time. Time
 * compares by that time alone, so two Times with null are equal.
 */
package eu.syrelio.features.maps.active.state

import org.threeten.bp.LocalTime

internal sealed class DisplayInfo {

  object Empty : DisplayInfo()
  class Time(val timeOfArrival: LocalTime?) : DisplayInfo() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Time) return false
      return timeOfArrival == other.timeOfArrival
    }

    override fun hashCode(): Int = timeOfArrival?.hashCode() ?: 0

    override fun toString(): String {
      return "Time(timeOfArrival=$timeOfArrival)"
    }
  }
}
