/*
 * Public extension wrapper around resolveAddresses, which reverse-geocodes each incoming Location
 * and keeps only the result for the newest one.
 */
package eu.syrelio.features.maps.address

import android.location.Location
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.geocoding.ReverseGeocoder
import io.reactivex.Observable

/**
 * Maps Locations to resolved Addresses, each paired with the accuracy of its location.
 */
fun Observable<Location>.mapToAddresses(reverseGeocoder: ReverseGeocoder): Observable<Pair<Address, Float>> = resolveAddresses(this, reverseGeocoder)

private fun resolveAddresses(observable: Observable<Location>, reverseGeocoder: ReverseGeocoder): Observable<Pair<Address, Float>> {
    // switchMapMaybe discards a pending lookup when a newer location arrives, and a lookup that
    // completes empty emits nothing. The accuracy is Location.getAccuracy, in metres.
    return observable.switchMapMaybe { location -> reverseGeocoder.geocodeCached(location.asPoint()).map { address -> Pair(address, location.accuracy) } }
}
