/*
 * Saves an order address as a recent location, turning null text fields into empty strings and
 * writing it on the IO scheduler without waiting for the result.
 */
package eu.syrelio.features.maps.address

import eu.syrelio.api.model.order.Address
import eu.syrelio.storage.cache.LocationStore
import eu.syrelio.storage.entity.LocationEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RecentLocationSaver(private val recentLocationDao: LocationStore) {
    fun saveRecentAddress(address: Address) {
        val locationEntity = LocationEntity(
            address.countryCode ?: "",
            address.city ?: "",
            address.zip ?: "",
            address.street ?: "",
            address.streetNumber ?: "",
            address.country ?: "",
            address.latitude,
            address.longitude,
            address.label ?: "",
            address.poiId
        )

        // The store call runs on Schedulers.io(), so the caller returns at once and gets no
        // completion signal.
        Completable
            .fromAction { recentLocationDao.saveRecentLocations(locationEntity) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
