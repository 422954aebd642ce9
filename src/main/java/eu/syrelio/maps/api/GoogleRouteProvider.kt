/*
 * Finds a route by asking the directions endpoint for a path from the first to the last waypoint.
 * It emits that response's first route, or completes empty when no route comes back.
 */
package eu.syrelio.maps.api

import eu.syrelio.features.animation.Position2
import io.reactivex.Maybe

class GoogleRouteProvider(private val service: GoogleApi) : RouteFinder {
    override fun findRoute(
        waypoints: List<Position2>,
        travelMode: TravelMode,
        findRouteForAlternatives: Boolean
    ): Maybe<GoogleRoute> {
        // This check throws IllegalArgumentException at call time, before any Maybe is built.
        require(waypoints.size >= 2) { "At least 2 waypoints required" }
        return service.directions(waypoints.first(), waypoints.last())
            .filter { it.routes.isNotEmpty() }
            .map { it.routes.first() }
    }
}
