/*
 * Persists bookmark lists through LocationStore and reads them back as timestamped cache results.
 * load maps the stored bookmark entities with BookmarkEntityMapper and subscribes on the io
 * scheduler; save turns each bookmark into an address, flattens it into a LocationEntity and
 * stores it with its id, category, label and icon.
 */
package eu.syrelio.factory

import eu.syrelio.api.model.Bookmark
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheResult
import eu.syrelio.features.maps.address.toOrderAddressFromJava
import eu.syrelio.storage.cache.LocationStore
import eu.syrelio.storage.entity.LocationEntity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class BookmarkCache(private val dao: LocationStore) : Cache<List<Bookmark>> {
    override fun load(): Observable<CacheResult<List<Bookmark>>> {
        return dao.loadBookmarks()
                .map(BookmarkEntityMapper)
                .toObservable()
                .subscribeOn(Schedulers.io())
    }

    override fun save(data: List<Bookmark>) {
        // The same timestamp goes to every saveFavorite call and then to deleteRecentLocation;
        // with an empty list nothing is saved, but the delete still runs.
        val timestamp = System.currentTimeMillis()
        data.forEach {
            val recentLocation = it.toOrderAddressFromJava()
            // Missing address parts become empty strings, while coordinates and poiId pass through
            // unchanged.
            val locationEntity = LocationEntity(
                recentLocation.countryCode ?: "",
                recentLocation.city ?: "",
                recentLocation.zip ?: "",
                recentLocation.street ?: "",
                recentLocation.streetNumber ?: "",
                recentLocation.country ?: "",
                recentLocation.latitude,
                recentLocation.longitude,
                "",
                recentLocation.poiId
            )
            dao.saveFavorite(locationEntity, it.id, it.categoryId, it.label, it.iconUrl, timestamp)
        }
        dao.deleteRecentLocation(timestamp)
    }
}
