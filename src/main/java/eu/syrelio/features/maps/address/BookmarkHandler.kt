/*
 * Adds and removes bookmarks for recent locations. To add one, the user picks the bookmark
 * details, the bookmark is created on the backend and the server's reply is then saved locally as
 * a favorite. To delete one, the bookmark is removed on the backend and the location entity is
 * then written back through the store. Both flows subscribe and return right away, and any error
 * ends them without telling the caller.
 */
package eu.syrelio.features.maps.address

import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.Bookmark
import eu.syrelio.storage.cache.LocationStore
import eu.syrelio.storage.entity.LocationEntity
import eu.syrelio.storage.entity.RecentLocation
import eu.syrelio.rx.MaybeFactory
import eu.syrelio.rx.logMaybe
import io.reactivex.Maybe

class BookmarkHandler(
    private val activity: AddressSelectionActivity,
    private val apiService: TaxiApi,
    private val dao: LocationStore
) {

    private fun createBookmark(bookmark: Bookmark): Maybe<Unit> {
        // Null address fields become empty strings. The entity's label slot stays empty because
        // the server's label is passed to saveFavorite separately.
        val entity = LocationEntity(
            bookmark.countryCode ?: "",
            bookmark.city ?: "",
            bookmark.zip ?: "",
            bookmark.street ?: "",
            bookmark.streetNumber ?: "",
            bookmark.country ?: "",
            bookmark.latitude,
            bookmark.longitude,
            "",
            bookmark.poiId
        )

        return apiService
            .createBookmark(bookmark)
            .flatMapMaybe {
                MaybeFactory.fromCallable {
                    val categoryId = it.categoryId
                    val label = it.label
                    val icon = it.iconUrl
                    // The creation time is the device clock when the reply is handled, not a
                    // server timestamp.
                    val createdAt = System.currentTimeMillis()
                    val id = it.id

                    dao.saveFavorite(entity, id, categoryId, label, icon, createdAt)
                }
            }
    }

    fun addBookmark(location: RecentLocation) {
        val maybe = BookmarkPicker.pickBookmark(activity, apiService, location)
            .flatMap { createBookmark(it) }
        maybe.logMaybe("bookmark")
        // A failure while picking, creating or saving completes the chain without any further
        // signal.
        maybe
            .onErrorComplete()
            .subscribe()
    }

    fun deleteBookmark(location: RecentLocation) {
        val favoriteLocationEntity = location.location
        // With no stored entity there is no bookmark id to delete, so this case is only reported
        // to Crashlytics.
        if (favoriteLocationEntity == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("can't delete empty bookmark $location"))
            return
        }

        // andThen starts the local write only after the backend deletion completes, so a failed
        // deletion leaves the store unchanged.
        apiService.deleteBookmark(favoriteLocationEntity.bookmarkId)
            .andThen(dao.insertFavoriteAsync(favoriteLocationEntity))
            .onErrorComplete()
            .subscribe()
    }

}
