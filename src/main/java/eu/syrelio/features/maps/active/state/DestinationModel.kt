/*
 * Immutable value of the destination card's display info and map position. Its value equality lets
 * DestinationOverlay.setDestination skip updates that change nothing. The default has Empty info
 * and PointLatLng.ZERO.
 */
package eu.syrelio.features.maps.active.state

import eu.syrelio.features.map.geometry.PointLatLng

/**
 * Contains destination position and ETA.
 */
internal class DestinationModel(
    val displayInfo: DisplayInfo = DisplayInfo.Empty,
    val position: PointLatLng = PointLatLng.ZERO
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DestinationModel) return false

        if (displayInfo != other.displayInfo) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = displayInfo.hashCode()
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        return "DestinationModel(displayInfo=$displayInfo, position=$position)"
    }

    companion object {
        /**
         * One shared instance, so every getDefault call returns the same object.
         */
        private val DEFAULT = DestinationModel()

        fun getDefault(): DestinationModel {
            return DEFAULT
        }
    }
}
