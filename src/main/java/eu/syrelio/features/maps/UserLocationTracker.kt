/*
 * Keeps the latest user location in a relay that starts as Unknown and is fed by balanced-accuracy
 * updates once the location permission wait finishes. Callers can read the current value, follow
 * every change, or ask once for a fix no older than a given number of seconds, which first tries
 * the stored value and then high-accuracy updates.
 */
package eu.syrelio.features.maps

import android.Manifest
import android.location.Location
import android.os.SystemClock
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.common.logging.LogBroadcaster
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.stationselection.PermissionChecker
import eu.syrelio.rx.logObservable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class UserLocationTracker(
    private val location: LocationProvider,
    permissionRepository: PermissionChecker
) {
    private val locationRelay = BehaviorRelay.createDefault<UserLocation>(UserLocation.Unknown)

    init {
        // delaySubscription holds off subscribing to location updates until this permission stream
        // emits or completes.
        val awaitingPermission = permissionRepository.awaitPermissions(FINE, COARSE)
            .toObservable<Any>()

        // Passive updates are only subscribed once a location permission has been granted.
        val passiveLocations = location.observeBalancedLocation()
            .subscribeOn(AndroidSchedulers.mainThread())
            .delaySubscription(awaitingPermission)
            .map(::mapToUserLocation)
        passiveLocations.logObservable("Passive location")
        // On any error it logs and resubscribes the whole chain, permission wait included, after
        // two seconds, so the relay itself never receives an error.
        passiveLocations
            .retryWhen { it.doOnNext { LogBroadcaster.logError(IllegalStateException("error with location", it)) }.delay(2, TimeUnit.SECONDS) }
            .subscribe(locationRelay::accept)
    }

    fun awaitFreshLocation(seconds: Int): Maybe<UserLocation> {
        val currentTime = SystemClock.elapsedRealtimeNanos()
        // The age limit is turned into nanoseconds to compare with elapsedRealtimeNanos; 5 seconds
        // gives 5,000,000,000.
        val timeout = seconds.toLong().let(TimeUnit.SECONDS::toNanos)
        // The stored value is checked first, then live updates; currentTime is fixed at the call,
        // so a fix taken 12 s earlier fails a 10 s limit, while later fixes give a negative
        // difference and pass. Unknown is always skipped.
        return location.observeHighAccuracyLocation()
            .map(::mapToUserLocation)
            .startWith(firstLocation().toObservable())
            .filter { it is UserLocation.KnownLocation && currentTime - it.elapsedRealtimeNanos < timeout }
            .firstElement()
    }

    private fun mapToUserLocation(location: Location): UserLocation {
        return UserLocation.KnownLocation(
            position = location.asPoint(),
            accuracyMeters = location.accuracy,
            time = location.time,
            elapsedRealtimeNanos = location.elapsedRealtimeNanos
        )
    }

    /**
     * On the relay this emits the current value straight away, which is Unknown until the first
     * update arrives.
     */
    fun firstLocation(): Single<UserLocation> = locationRelay.first(UserLocation.Unknown)

    /**
     * The relay is created with a default, so its value is never null here.
     */
    fun currentLocation(): UserLocation = locationRelay.value!!

    fun getLocations(): Observable<UserLocation> = locationRelay

    private companion object {
        const val FINE = Manifest.permission.ACCESS_FINE_LOCATION
        const val COARSE = Manifest.permission.ACCESS_COARSE_LOCATION
    }
}
