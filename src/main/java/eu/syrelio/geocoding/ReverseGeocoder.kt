/*
 * Turns a latitude/longitude into an app Address by asking the platform Geocoder first and a web
 * geocoder second. Each attempt is timed with a Firebase Performance trace and reported as an
 * analytics event. geocodeCached is the entry point: it keys an LRU cache by the position's comma
 * string and stores a replaying Maybe, so repeated requests for one position share a single
 * lookup. geoCodeInternal chains the two sources and maps the chosen android.location.Address
 * through convertAddress.
 */
package eu.syrelio.geocoding

import android.content.Context
import android.location.Geocoder
import android.text.TextUtils
import com.google.firebase.perf.FirebasePerformance
import androidx.collection.LruCache
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.animation.Position2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.maps.api.Geocoder2
import eu.syrelio.rx.MaybeFactory
import eu.syrelio.rx.logMaybe
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

class ReverseGeocoder(private val context: Context, private val geoCoding: Geocoder2) {
    /**
     * Holds at most 10 positions; the values are streams rather than addresses, so a lookup still
     * in flight is shared as well.
     */
    private val cache = LruCache<String, Maybe<Address>>(10)
    private val geocoder = Geocoder(context, Locale.getDefault())

    private fun convertAddress(address: android.location.Address): Address {
        val street = if (TextUtils.isEmpty(address.thoroughfare)) "" else address.thoroughfare
        val houseNumber = if (TextUtils.isEmpty(address.subThoroughfare)) "" else address.subThoroughfare

        val city = if (TextUtils.isEmpty(address.locality)) "" else address.locality

        // Blanks the house number when it equals the street, e.g. thoroughfare "12" and
        // subThoroughfare "12" give "", so the number is not shown twice.
        val shownHouseNumber = if (street == houseNumber) "" else houseNumber
        // For example, featureName "12" with subThoroughfare "12" yields null, so the point of
        // interest is set only when featureName differs from the house number.
        val pointOfInterest = if (address.featureName != address.subThoroughfare) address.featureName else null
        return Address(
            shownHouseNumber, city,
            city,
            address.postalCode,
            address.countryName, address.countryCode,
            street,
            null, null, null, null, null, null,
            address.latitude, address.longitude,
            pointOfInterest)
    }

    @Suppress("CheckResult")
    private fun geoCodeDevice(position: PointLatLng): Maybe<android.location.Address> {
        // defer builds a new trace on each subscription, so every subscription starts and stops
        // its own trace.
        return Maybe.defer {
            val trace = FirebasePerformance.getInstance().newTrace("geodcoder_device")

            MaybeFactory.fromCallable {
                // Asks for up to 5 candidates in a blocking call, which runs on the io scheduler
                // set in geocodeCached.
                val newResult = geocoder.getFromLocation(position.latitude, position.longitude, 5)
                // Takes the first candidate that has both a postal code and a street; when none
                // qualifies, the callable returns null.
                newResult.firstOrNull { !it.postalCode.isNullOrEmpty() && !it.thoroughfare.isNullOrEmpty() }
            }.doOnSubscribe {
                trace.start()
            }.doOnSuccess {
                trace.putAttribute("status", "success")
                AnalyticsTracker.logEvent("GEOCODER", "GEOCODER_DEVICE_SUCCESS")
            }.doOnComplete {
                trace.putAttribute("status", "empty")
            }.doOnDispose {
                trace.putAttribute("status", "cancelled")
            }.doOnError {
                trace.putAttribute("status", "error")
                trace.putAttribute("error", it.message.orEmpty())
                AnalyticsTracker.logEvent("GEOCODER", "GEOCODER_DEVICE_ERROR")
            }.doFinally {
                trace.stop()
            }
        }
    }

    @Suppress("CheckResult")
    private fun geoCodeWeb(position: PointLatLng): Single<android.location.Address> {
        // As with the device lookup, defer gives each subscription its own trace.
        return Single.defer {
            val trace = FirebasePerformance.getInstance().newTrace("geodcoder_web")
            geoCoding.geocode(Position2(position.latitude, position.longitude))
                .doOnSubscribe {
                    trace.start()
                }.doOnSuccess {
                    trace.putAttribute("status", "success")
                    AnalyticsTracker.logEvent("GEOCODER", "GEOCODER_HTTP_SUCCESS")
                }.doOnDispose {
                    trace.putAttribute("status", "cancelled")
                }.doOnError {
                    trace.putAttribute("status", "error")
                    trace.putAttribute("error", it.message.orEmpty())
                    AnalyticsTracker.logEvent("GEOCODER", "GEOCODER_HTTP_ERROR")
                }.doFinally {
                    trace.stop()
                }
        }
    }

    @Suppress("CheckResult")
    private fun geoCodeInternal(position: PointLatLng): Maybe<Address> {

        // An error or an empty device result triggers the web fallback.
        val deviceResult = geoCodeDevice(position)
        deviceResult.logMaybe("Geocode Internal")
        // fall back to the web geocoder when the device geocoder fails
        return deviceResult.onErrorResumeNext { _: Throwable ->
            val webResult = geoCodeWeb(position).toMaybe()
            webResult.logMaybe("Geocode Web")
            webResult
        }.switchIfEmpty(geoCodeWeb(position).toMaybe())
            .map(this::convertAddress)
    }

    fun geocodeCached(positionToGeocode: PointLatLng): Maybe<Address> {

        // create a cache key for the position
        val cacheKey = positionToGeocode.toCommaString()

        // try to read from the cache without acquiring a lock
        var result = cache.get(cacheKey)

        // The unlocked get serves cache hits cheaply. The second get under the lock keeps two
        // threads that miss the same key from building two lookups.
        if (result == null) {
            synchronized(cache) {
                result = cache.get(cacheKey)
                if (result == null) {
                    Timber.d("GeoCode new (${positionToGeocode.toCommaString()})")

                    // cache() runs the lookup once and replays its result to every later
                    // subscriber on the main thread; an error drops the entry so a later request
                    // looks up again.
                    result = geoCodeInternal(positionToGeocode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { cache.remove(cacheKey) }
                            .cache()
                    cache.put(cacheKey, result!!)
                }
            }
        }

        // Not null here, because either the cache returned a stream or the synchronized block
        // stored one.
        return result!!
    }
}
