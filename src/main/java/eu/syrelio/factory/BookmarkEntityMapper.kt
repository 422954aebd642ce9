/*
 * Rebuilds Bookmark objects from stored bookmark entities and wraps the list in a CacheResult
 * stamped with the mapping time. Address fields come from each entity's location, while category,
 * id and icon come from the entity itself.
 */
package eu.syrelio.factory

import eu.syrelio.api.model.Bookmark
import eu.syrelio.common.cache.CacheResult
import eu.syrelio.storage.entity.BookmarkEntity
import io.reactivex.functions.Function

internal object BookmarkEntityMapper : Function<List<BookmarkEntity>, CacheResult<List<Bookmark>>> {
    override fun apply(it: List<BookmarkEntity>): CacheResult<List<Bookmark>> {
        return CacheResult(
                System.currentTimeMillis(),
                it.map {
                    // An entity whose location is null throws NullPointerException here, which
                    // fails the whole mapping rather than skipping that entry.
                    val location = it.location!!
                    Bookmark().apply {
                        setStreetNumber(location.streetNumber)
                        setStreet(location.street)
                        setLongitude(location.longitude)
                        setLatitude(location.latitude)
                        setZip(location.zip)
                        setCity(location.city)
                        // The city fills both city and cityName (the Java address keeps one city).
                        setCity(location.city)
                        setLabel(location.label)
                        setCountryCode(location.countryCode)
                        setCountry(location.country)
                        setCategoryId(it.categoryId)
                        // This second setLabel call replaces location.label, so the bookmark ends
                        // up with the category label.
                        setLabel(it.categoryLabel)
                        setId(it.bookmarkId)
                        setIcon(it.categoryIcon)
                        setPoiId(location.poiName)
                    }
                }
        )
    }
}
