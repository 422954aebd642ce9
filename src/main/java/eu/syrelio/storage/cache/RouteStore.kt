/*
 * Stores routes with their ordered points and loads them back by start and end coordinates, with
 * the subclass doing the queries.
 */
package eu.syrelio.storage.cache

import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.storage.entity.Route
import eu.syrelio.storage.entity.RoutePoint
import io.reactivex.Maybe
import org.threeten.bp.LocalDate

abstract class RouteStore {
        open fun saveRoute(route: Route, routePoints: List<PointLatLng>) {
            val routeId = insertRoute(route)
            // Each point gets the id returned by insertRoute and its list index as order, so the
            // first point has order 0; an empty list still calls insertRoutePoints.
            val entities = routePoints.mapIndexed { i, routePoint ->
                RoutePoint(
                    routeId = routeId,
                    order = i,
                    latitude = routePoint.latitude,
                    longitude = routePoint.longitude
                )
            }
            insertRoutePoints(entities)
        }

        fun loadRoute(start: PointLatLng, end: PointLatLng): Maybe<Pair<Route, List<RoutePoint>>> {
            // If findRoute or loadRoutePoints is empty, the result completes empty with no pair.
            return findRoute(start.latitude, start.longitude, end.latitude, end.longitude)
                    .flatMap { route ->
                        loadRoutePoints(route.id).map { routePoints -> Pair(route, routePoints) }
                    }
        }

        abstract fun insertRoute(route: Route): Long
        abstract fun insertRoutePoints(routePoints: List<RoutePoint>)

        abstract fun findRoute(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongituded: Double): Maybe<Route>
        abstract fun loadRoutePoints(routeId: Long): Maybe<List<RoutePoint>>

        /**
         * The default date is computed anew at each call that omits it.
         */
        abstract fun deleteOlderThan(date: LocalDate = LocalDate.now()): Int
    }
