/*
 * Loads a driving route between two points, checking the local route store first and asking the
 * route finder only when the store has nothing. Each start/destination pair gets one cached Maybe
 * in an in-memory map, so concurrent and later callers share one lookup and replay its result.
 * Routes from the route finder are written to the store with an expiry date, and expired rows are
 * deleted when the repository is created. A failed route finder call completes empty and drops its
 * map entry, so a later call tries again.
 */
package eu.syrelio.features.maps.order

import androidx.annotation.CheckResult
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.animation.Position2
import eu.syrelio.features.animation.Route
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.maps.api.GoogleRoute
import eu.syrelio.maps.api.RouteFinder
import eu.syrelio.maps.api.TravelMode
import eu.syrelio.rx.logMaybe
import eu.syrelio.storage.cache.RouteStore
import eu.syrelio.storage.entity.RoutePoint
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDate
import timber.log.Timber
import java.util.HashMap

class RouteRepository(private val router: RouteFinder, private val routeDao: RouteStore) {

    /**
     * Keys compare by the comma strings of both points, so two keys built from equal coordinates
     * match even when the point objects differ; order matters, so A to B and B to A are separate
     * entries.
     */
    private class RouteKey(val start: PointLatLng, val destination: PointLatLng) {
        private val key = start.toCommaString() + ";" + destination.toCommaString()

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (javaClass != other?.javaClass) {
                return false
            }

            other as RouteKey

            return key == other.key
        }

        override fun hashCode() = key.hashCode()
    }

    /**
     * Runs once per instance on the IO scheduler; the number of removed rows is logged, and a
     * failure is only logged.
     */
    init {
        Single.fromCallable {
            routeDao.deleteOlderThan()
        }.subscribeOn(Schedulers.io()).subscribe(RemovedRoutesLogger, ErrorLogger::logError)
    }

    /**
     * Keeps [Maybe] objects so we can reuse them for requests concurrently.
     */
    private val routeCache = HashMap<RouteKey, Maybe<Route>>()

    /**
     * The route finder is given exactly two positions, start then destination, with no points
     * between them.
     */
    private fun fetchFromApi(key: RouteKey): Maybe<Route> {
        val start = key.start
        val destination = key.destination

        return router.findRoute(listOf(
                Position2(start.latitude, start.longitude),
                Position2(destination.latitude, destination.longitude)),
                TravelMode.DRIVING, false
        ).map(GoogleRouteMapper)
                // If anything goes wrong, forget the request so it can be tried again.
                .doOnError {
                    // Locked because loadRoute reads and writes the same map from other threads.
                    synchronized(routeCache) {
                        routeCache.remove(key)
                    }
                }
                .onErrorComplete()
                .observeOn(Schedulers.io())
                // Store a received route in the DB.
                .doOnSuccess {
                    // The stored row gets 0 as its id and an expiry two days after today, with the
                    // route's length and duration copied from the mapped result.
                    routeDao.saveRoute(eu.syrelio.storage.entity.Route(
                            0,
                            start.latitude,
                            start.longitude,
                            destination.latitude,
                            destination.longitude,
                            LocalDate.now().plusDays(2),
                            it.length,
                            it.duration
                    ), it.points.map {
                        PointLatLng(it.latitude, it.longitude)
                    })
                }
    }

    private fun readFromCache(key: RouteKey): Maybe<Route> {
        return routeDao.loadRoute(key.start, key.destination)
                .map(CachedRouteMapper)
    }

    /**
     * Works like loadRoute but delivers results on the Android main thread; a missing address
     * gives an empty Maybe.
     */
    @CheckResult
    fun routeBetween(pickup: Address?, destination: Address?): Maybe<Route> {
        return loadRoute(pickup?.asPoint(), destination?.asPoint())
                // Deliver results on the main thread
                .observeOn(AndroidSchedulers.mainThread())
    }

    @CheckResult
    fun loadRoute(start: PointLatLng?, destination: PointLatLng?): Maybe<Route> {
        if (start == null || destination == null) {
            return Maybe.empty()
        }

        // The whole check-then-insert runs under the lock, so two callers asking for the same pair
        // at once get the same Maybe instead of starting two lookups.
        synchronized(routeCache) {
            val key = RouteKey(start, destination)
            return routeCache[key]?.also {
                Timber.v("Found existing route")
            } ?: run {
                val locations = readFromCache(key)
                        // A route found in the DB doesn't need the API
                        .doOnSuccess(DbHitLogger)
                        .switchIfEmpty(Maybe.defer {
                            fetchFromApi(key)
                        }.doOnSuccess(ApiHitLogger))
                        // Query the DB and the API on the IO scheduler
                        .subscribeOn(Schedulers.io())
                locations.logMaybe("Load route ${key.start} to ${key.destination}")
                // cache() subscribes upstream once and replays its success, completion or empty
                // result to every subscriber, which is what lets the map entry be shared.
                val routeCall = locations.cache()
                routeCache[key] = routeCall
                return routeCall
            }
        }
    }

    private object CachedRouteMapper : Function<Pair<eu.syrelio.storage.entity.Route, List<RoutePoint>>, Route> {
        override fun apply(p: Pair<eu.syrelio.storage.entity.Route, List<RoutePoint>>): Route {
            return p.first.run {
                Route(p.second.map {
                    PointLatLng(it.latitude, it.longitude)
                }, length, duration)
            }
        }
    }

    /**
     * Route points are the destination of each step; length and duration are summed over all legs,
     * e.g. legs of 1200 and 800 give 2000.
     */
    private object GoogleRouteMapper : Function<GoogleRoute, Route> {
        override fun apply(it: GoogleRoute): Route {
            val routeSteps = it.steps.map {
                it.destination
            }

            val totalDistance = it.legs.sumBy { it.distance }
            val totalDuration = it.legs.sumBy { it.duration }

            return Route(routeSteps, totalDistance, totalDuration)
        }
    }

    private object ErrorLogger {
        fun logError(it: Throwable) {
            Timber.e(it)
        }
    }

    private object RemovedRoutesLogger : Consumer<Int> {
        override fun accept(removed: Int) {
            Timber.v("Removed $removed old routes from cache")
        }
    }

    private object DbHitLogger : Consumer<Route> {
        override fun accept(route: Route) {
            Timber.d("Found route in DB")
        }
    }

    private object ApiHitLogger : Consumer<Route> {
        override fun accept(route: Route) {
            Timber.i("Queried route from API")
        }
    }

}
