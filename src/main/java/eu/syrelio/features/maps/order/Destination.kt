/*
 * A Parcelable sealed type with three cases: a resolution flag that defaults to false, a mandatory
 * entry keyed by id, and a skipped singleton. The overridden toString methods give short labels.
 */
package eu.syrelio.features.maps.order

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class Destination : Parcelable {

  @Parcelize
  data class ResolutionDestination(val resolution: Boolean = false) : Destination() {
    override fun toString(): String = "Destination(resolution=$resolution)"
  }

  @Parcelize
  data class MandatoryDestination(val id: String) : Destination() {
    override fun toString(): String = "Mandatory(id=$id)"
  }

  @Parcelize
  object SkippedDestination : Destination()
}
