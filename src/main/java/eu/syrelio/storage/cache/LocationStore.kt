/*
 * Stores looked-up locations and links them to recent-access and favourite records, leaving
 * queries and writes to the subclass. saveRecentLocations and saveFavorite follow the same path.
 * First findLocation runs on the address fields. Then either insertLocation gives a new id, or
 * updateLocation runs and the found id is kept. Finally a link row is written with that id.
 * queryNearbyLocations turns a point and a distance into a box for queryLocationsInBounds.
 */
package eu.syrelio.storage.cache

import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.storage.entity.BookmarkEntity
import eu.syrelio.storage.entity.FavoriteLocationEntity
import eu.syrelio.storage.entity.LocationEntity
import eu.syrelio.storage.entity.RecentLocation
import eu.syrelio.storage.entity.RecentLocationEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.Date

abstract class LocationStore {

        /**
         * The box spans the four points that GeoCalculator.destination returns for the angles 0,
         * 90, 180 and 270, and LatLngBounds2.fromPoints gives their min and max latitude and
         * longitude.
         */
        fun queryNearbyLocations(position: PointLatLng, distance: Double, limit: Int): Observable<List<RecentLocation>> {
            val farPointsStraight = mutableListOf<PointLatLng>()
            for (i in 0 until 4) {
                val farPointStraight = GeoCalculator.destination(position, distance, i * 90.0)
                farPointsStraight += farPointStraight
            }
            val latLngBounds = LatLngBounds2.fromPoints(farPointsStraight)
            // Requests limit * 2 rows, for example 10 for a limit of 5, and returns that result
            // untrimmed.
            return queryLocationsInBounds(latLngBounds.minLat, latLngBounds.maxLat, latLngBounds.minLong, latLngBounds.maxLong, limit * 2)
        }

        abstract fun queryRecentLocations(limit: Int = 10): Observable<List<RecentLocation>>
        protected abstract fun queryLocationsInBounds(minLat: Double, maxLat: Double, minLong: Double, maxLong: Double, limit: Int): Observable<List<RecentLocation>>

        open fun saveRecentLocations(vararg locations: LocationEntity) {
            // Taken once before the loop, so all locations saved in one call share the same
            // lastAccess.
            val now = Date()

            locations.forEach { location ->
                val existing = findLocation(location.countryCode, location.city, location.zip, location.street, location.streetNumber, location.label, location.poiName)

                // The lookup ignores country and coordinates, so a location that differs only in
                // those reuses the existing row.
                if (existing == null) {
                    val locationId = insertLocation(location)
                    val recentLocation = RecentLocationEntity(locationId, now)
                    insertRecentLocation(recentLocation)
                    // Acts like continue, so the update path below runs only for found locations.
                    return@forEach
                }

                // Update Location object
                updateLocation(location)
                // Links the found row's id, not the id field of the passed location.
                val recentLocation = RecentLocationEntity(existing.id, now)
                insertRecentLocation(recentLocation)
            }
        }

        abstract fun findLocation(countryCode: String, city: String, zip: String, street: String, streetNumber: String, label: String, poiName: String?): LocationEntity?
        abstract fun deleteRecentLocation(id: Long)

        protected abstract fun insertRecentLocation(recentLocation: RecentLocationEntity): Long

        abstract fun insertLocation(location: LocationEntity): Long

        abstract fun updateLocation(location: LocationEntity)

        abstract fun loadBookmarks(): Maybe<List<BookmarkEntity>>

        open fun saveFavorite(location: LocationEntity, bookmarkId: String, category: String, label: String, categoryIcon: String?, timestamp: Long) {
            val existing = findLocation(location.countryCode, location.city, location.zip, location.street, location.streetNumber, location.label, location.poiName)

            if (existing == null) {
                val locationId = insertLocation(location)
                insertFavorite(FavoriteLocationEntity(locationId, bookmarkId, category, label, categoryIcon, timestamp))
                return
            }

            updateLocation(location)
            insertFavorite(FavoriteLocationEntity(existing.id, bookmarkId, category, label, categoryIcon, timestamp))
        }

        abstract fun insertFavoriteAsync(favorite: FavoriteLocationEntity): Completable
        protected abstract fun insertFavorite(favorite: FavoriteLocationEntity): Long
    }
