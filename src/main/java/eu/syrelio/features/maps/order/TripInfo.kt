/*
 * Holds one trip's start, destination, distance result, departure times, route and route flag as
 * an immutable value. Equality and hash code are written by hand over a subset of those fields,
 * and EMPTY provides a shared trip with variable null addresses, an empty distance and no route.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.DistanceInfo
import eu.syrelio.features.animation.Route
import eu.syrelio.resource.Resource
import io.reactivex.Maybe
import org.threeten.bp.LocalDateTime

class TripInfo(
    val start: OrderAddress,
    val destination: OrderAddress,
    val distanceInfo: Resource<DistanceInfo>,
    val departure: LocalDateTime?,
    val earliestDeparture: Long?,
    val route: Maybe<Route>,
    val showRoute: Boolean
) {
    // departure and route are left out of equality and hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TripInfo

        if (start != other.start) return false
        if (destination != other.destination) return false
        if (distanceInfo != other.distanceInfo) return false
        if (earliestDeparture != other.earliestDeparture) return false

        return showRoute == other.showRoute
    }

    /**
     * Hashes exactly the fields that equals compares, so equal trips always produce equal hashes;
     * a null earliestDeparture contributes 0.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + distanceInfo.hashCode()
        result = 31 * result + (earliestDeparture?.hashCode() ?: 0)
        result = 31 * result + showRoute.hashCode()
        return result
    }

    override fun toString(): String =
        "TripInfo(start=$start, destination=$destination, distanceInfo=$distanceInfo, departure=$departure" +
            ", earliestDeparture=$earliestDeparture, route=$route, showRoute=$showRoute)"

    companion object {
        /**
         * Comparisons against this instance go through equals, so a trip whose only differences
         * are departure or route still equals EMPTY.
         */
        val EMPTY = TripInfo(
            OrderAddress.Variable(null),
            OrderAddress.Variable(null),
            Resource.Empty(),
            null,
            null,
            Maybe.empty(),
            false
        )
    }
}
