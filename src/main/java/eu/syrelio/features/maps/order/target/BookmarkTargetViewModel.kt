/*
 * Builds the list of suggested targets for an order from nearby bookmarks and recent locations.
 * The constructor starts a bookmark refresh, filters bookmarks against the user's known location,
 * queries stored recent locations around that same location, and merges both lists. The location
 * stream is shared by both branches through replay(1).refCount(), so they see the same latest
 * position. The final length depends on how many users are logged in.
 */
package eu.syrelio.features.maps.order.target

import android.content.Context
import androidx.lifecycle.ViewModel
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.Bookmark
import eu.syrelio.factory.BookmarkLoader
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.UserLocation
import eu.syrelio.features.maps.UserLocationTracker
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.rx.logObservable
import eu.syrelio.storage.cache.LocationStore
import eu.syrelio.storage.entity.RecentLocation
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import timber.log.Timber
import java.util.concurrent.TimeUnit

class BookmarkTargetViewModel(
    context: Context,
    userManager: UserSessionManager,
    locationDao: LocationStore,
    bookmarkRepository: BookmarkLoader,
    userLocation: UserLocationTracker
) : ViewModel() {

    /**
     * True when GeoCalculator.distance falls in the closed range 0.5 to 50, so points almost on
     * top of the user and far-away points are both dropped; the same check filters bookmarks and
     * recent locations.
     */
    private fun isWithinRange(
        userLocation: PointLatLng,
        point: PointLatLng
    ): Boolean {
        val distance = GeoCalculator.distance(userLocation, point)
        val minDistance = 0.5
        val maxDistance = 50.0
        return distance in minDistance..maxDistance
    }

    private fun filterBookmarksNear(
        userLocation: UserLocation.KnownLocation,
        allBookmarks: List<Bookmark>
    ): List<Bookmark> {
        val point = userLocation.position

        // Nur Bookmarks mit einer Distanz zwischen 0.5 und 50, absteigend nach Priorität sortiert.
        return allBookmarks
            .filter { isWithinRange(point, PointLatLng(it.latitude, it.longitude)) }
            .sortedWith(Comparator { b: Bookmark, a: Bookmark ->
                val priorities: (Bookmark) -> Int = { bookmark ->
                    when (bookmark.priority()) {
                        "1" -> 10
                        "2" -> 6
                        else -> 0
                    }
                }
                // The lambda receives (b, a) but compares a against b, which gives descending
                // order: "1" scores 10, "2" scores 6 and anything else 0, so a "1" bookmark comes
                // before a "2", and equal scores keep their filtered order because sortedWith is
                // stable.
                priorities(a).compareTo(priorities(b))
            })
    }

    val bookmarkTargets: Observable<Resource<List<Any>>>

    init {
        bookmarkRepository.refresh()

        val bookmarks = bookmarkRepository
            .results
            // Resources without data are skipped.
            .filter { it.data != null }
            .map { it.data!! }

        // Erste bekannte Position (höchstens 3s warten), danach alle Updates.
        val userLocations = userLocation.getLocations()
            .filter { it is UserLocation.KnownLocation }
            .take(1)
            .takeUntil(Observable.timer(3, TimeUnit.SECONDS))
            .concatWith(userLocation.getLocations())
            .replay(1)
            .refCount()

        val knownLocations = userLocations.filter { it is UserLocation.KnownLocation }
                .cast(UserLocation.KnownLocation::class.java)

        // Runs the range filter again whenever either a new known location or a new bookmark list
        // arrives.
        val incomingRecordings = Observables.combineLatest(
            knownLocations,
            bookmarks
        ).map { (location, allBookmarks) -> filterBookmarksNear(location, allBookmarks) }
                .startWith(emptyList<Bookmark>())
                .doOnError { Timber.e(it) }

        // Debug Tool Aufruf
        incomingRecordings.logObservable("Bookmarkss")

        // Bei Fehler leere Liste.
        val bookmarksInRange = incomingRecordings.onErrorResumeNext(Observable.just(emptyList()))

        // Wenn `userLocations` eine Location ist, werden über queryNearbyLocations die
        // recentLocations im Radius von 50000 (max 3) geladen und nach Distanz gefiltert.
        // Falls die user location aber noch unbekannt ist, begnüge dich
        // mit queryRecentLocations (also ganz normale recentLocations).
        val closeLocations = userLocations
            .flatMap { location ->
                val userPoint = (location as? UserLocation.KnownLocation)?.position ?: PointLatLng.ZERO
                // An unknown location falls back to PointLatLng.ZERO, and a known position equal
                // to PointLatLng.ZERO also takes this branch and gets three plain recent
                // locations.
                if (userPoint == PointLatLng.ZERO) {
                    locationDao.queryRecentLocations(3)
                } else {
                    // The query radius of 50000 is wider than the 0.5 to 50 range, so the up to
                    // three results are narrowed again by isWithinRange and may end up fewer than
                    // three.
                    locationDao.queryNearbyLocations(
                        userPoint,
                        50000.0,
                        3
                    )
                        .map { closeLocations ->
                            closeLocations.filter { isWithinRange(userPoint, PointLatLng(it.latitude, it.longitude)) }
                        }
                }
            }
            .onErrorResumeNext(Observable.just(emptyList()))

        // This emits only once both sources have emitted. bookmarksInRange starts with an empty
        // list, and closeLocations emits an empty list on error.
        val mixedList = Observables.combineLatest(
            bookmarksInRange,
            closeLocations
        ).map {
            // Only the top-priority bookmark is kept, placed first; distinctBy keeps the first
            // item per coordinate, so a recent location at that bookmark's point is dropped, and
            // any other element type maps to PointLatLng.ZERO and collapses into one.
            val (bookmarks, recentLocations ) = it

            (bookmarks.take(1) + recentLocations)
                .distinctBy { location -> when (location) {
                    is Bookmark -> PointLatLng(location.latitude, location.longitude)
                    is RecentLocation -> PointLatLng(location.latitude, location.longitude)
                    else -> PointLatLng.ZERO
                    }
                }
        }

        val userSessionObservable = userManager.loggedInUsersObservable.map { it.size }

        val result = Observables.combineLatest(
            mixedList, userSessionObservable
        ) {
            // With more than one logged-in user the list is cut to a single target; otherwise it
            // keeps up to the recent_count integer resource.
            list, memberCount -> list.take(
                when {
                    memberCount > 1 -> 1
                    else -> context.resources.getInteger(R.integer.recent_count)
                }
            )
        }

        bookmarkTargets = result.asResource()
    }
}
