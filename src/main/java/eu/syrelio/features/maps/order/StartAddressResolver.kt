/*
 * Produces a stream of start addresses for the maps screen. It first emits the reverse-geocoded
 * branding default location, then addresses for the device's locations once fine location
 * permission is granted. Each location is geocoded and tagged Default, Exact or Inexact by its
 * accuracy. Errors on the location path fall back to the default point, while an error reaching
 * the combined stream waits for a connectivity change and then resubscribes the whole chain.
 */
package eu.syrelio.features.maps.order

import android.Manifest
import android.location.Location
import android.os.SystemClock
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.maps.PermissionChecker
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.rx.logMaybe
import eu.syrelio.rx.logObservable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class StartAddressResolver(
  private val permissionManager: PermissionChecker,
  private val rxLocation: LocationProvider,
  private val geoCoder: ReverseGeocoder
) {

  fun getStartAddress(brandingData: BrandingConfig, activity: MapsActivity): Observable<QualifiedAddress> {
    val startPoint = brandingData.defaultLocation
    val defaultPoint = PointLatLng(startPoint.lat, startPoint.lng) to -1f

    // A denied permission or failed location stream becomes an empty stream, and defaultIfEmpty
    // then supplies the default point, so the chain still emits. A failed geocode for a point is
    // dropped by onErrorComplete.
    val resolveLocation = this
      .checkLocationPermission(activity)
      .andThen(this.observeLocations().also { it.logObservable("Locations") })
      .map(LocationToCoordinates)
      .onErrorResumeNext(Observable.empty<Pair<PointLatLng, Float>>())
      .defaultIfEmpty(defaultPoint) //Ensure the flow even if there are no locations.
      .concatMap { (coordinate, accuracy) ->
        val geocode = geoCoder.geocodeCached(coordinate)
        geocode.logMaybe("Geocode")
        geocode.onErrorComplete().toObservable().map(AccuracyAddressMapper(accuracy))
      }
      .also { it.logObservable("Geocode Result") }

    val defaultAddress = this
      .geocode(defaultPoint.first)
      .map(AddressToResultMapper)

    // The default address comes first and any device-based address after it, so subscribers can
    // replace the default. An error, such as the default geocode finding nothing, goes to the
    // retry handler.
    val startAddress = resolveLocation
      .startWith(defaultAddress) //Concat to ensure that the default address can be overwritten.
      .retryWhen(LocationRetryHandler(activity))
      .also { it.logObservable("Start Address") }

    return startAddress
  }

  /**
   * Observes the location updates of the current user location.
   * Updates are taken until an accurate and fresh location arrives
   * or ten seconds have passed. The first location is emitted right away,
   * followed by the first fresh one and the last one if it is accurate.
   */
  private fun observeLocations(): Observable<Location> {
    // The stream is deferred so each subscription, retries included, starts a new location
    // request.
    return Observable.defer {
      val locations = this
        .rxLocation
        .observeLocation()

      // Stop once an accurate and fresh location arrived or after 10 seconds.
      val oneOffOrBackoff = locations
        .takeUntil(Predicate { it.isAccurate() && it.isFresh() })
        .takeUntil(Observable.timer(10, TimeUnit.SECONDS))
        .onErrorResumeNext(Observable.empty<Location>())
        .cacheWithInitialCapacity(1)
        .share()

      // This is the first fix taken within the last three minutes, if there is one.
      val fresh = oneOffOrBackoff
        .filter { it.isFresh() }
        .take(1)

      // This is the last fix before the stream stopped, kept only when it is within 30 metres.
      val accurate = oneOffOrBackoff
        .takeLast(1)
        .filter(AccurateLocationPredicate)

      // Emits the very first fix, then the first fresh one, then the last accurate one.
      // distinctUntilChanged drops a repeat, for example when the first fix is also the first
      // fresh one.
      Observable
        .concat(fresh, accurate)
        .startWith(oneOffOrBackoff.take(1))
        .distinctUntilChanged()
    }
  }

  private fun Location.isAccurate(): Boolean = this.accuracy <= 30

  private fun Location.isFresh(): Boolean {
    val freshThreshold = TimeUnit.MINUTES.toNanos(3)
    // Compares the fix time with the monotonic clock, so a fix taken 4 minutes ago fails and one
    // taken 2 minutes ago passes.
    return this.elapsedRealtimeNanos >= SystemClock.elapsedRealtimeNanos() - freshThreshold
  }

  private fun geocode(point: PointLatLng): Observable<Address> {
    return Observable.defer {
      val maybe = this.geoCoder.geocodeCached(point)
      maybe.logMaybe("Geocode Default")
      // toSingle fails with NoSuchElementException when the geocoder finds nothing, and that error
      // reaches retryWhen in getStartAddress.
      maybe.toSingle().toObservable()
    }
  }

  /**
   * If the check fails, this waits for the activity's first true completion event and then checks
   * again. cache keeps the first outcome for later retries.
   */
  private fun checkLocationPermission(activity: MapsActivity): Completable {
    return this.permissionManager
      .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
      .onErrorResumeNext {
        activity.observeCompletion()
          .filter(CompletedPredicate)
          .firstElement()
          .flatMapCompletable {
            this.permissionManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          }
      }
      .cache()
  }

  private object LocationToCoordinates : Function<Location, Pair<PointLatLng, Float>> {
    override fun apply(t: Location): Pair<PointLatLng, Float> {
      return PointLatLng(t.latitude, t.longitude) to t.accuracy
    }
  }

  private object AccurateLocationPredicate : Predicate<Location> {
    override fun test(t: Location): Boolean = t.accuracy <= 30
  }

  private class AccuracyAddressMapper(private val accuracy: Float) : Function<Address, QualifiedAddress> {
    override fun apply(t: Address): QualifiedAddress {
      // The -1f accuracy marks the branding default and gives Default. An accuracy of 12 gives
      // Exact, and 45 gives Inexact.
      if (accuracy == -1f) {
        return QualifiedAddress.Default(t)
      }
      return when {
        accuracy <= 30f -> QualifiedAddress.Exact(t)
        else -> QualifiedAddress.Inexact(t)
      }
    }
  }

  private object AddressToResultMapper : Function<Address, QualifiedAddress.Default> {
    override fun apply(address: Address): QualifiedAddress.Default {
      return QualifiedAddress.Default(address)
    }
  }

  private class LocationRetryHandler(private val activity: MapsActivity) : Function<Observable<Throwable>, ObservableSource<*>> {
    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
      // Each error waits for a connectivity emission after the first one, then resubscribes the
      // whole start-address chain.
      return errors.flatMap {
        InternetConnection(this.activity)
          .observeConnectivity()
          .skip(1)
          .toObservable()
      }
    }
  }

  private object CompletedPredicate: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
  }
}
