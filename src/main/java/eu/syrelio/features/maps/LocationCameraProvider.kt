/*
 * Decides where the map camera should start: at the user's current position when possible,
 * otherwise at the default location from the branding configuration. observeLocation chains a
 * permission check, a location-enabled check and the first location fix. Any failure along that
 * chain falls back to brandingLocation, so the returned stream emits a single camera update and
 * ends.
 */
package eu.syrelio.features.maps

import android.Manifest
import android.location.Location
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.brandingconfig.DefaultLocation
import eu.syrelio.common.extensions.locationToPoint
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.map.geometry.CameraUpdate
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.rx.logging.logObservable
import eu.syrelio.rx.logging.logSingle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class LocationCameraProvider(private val rxLocation: LocationProvider,
                             private val rxPermission: PermissionChecker) {

	private val brandingLocation: Single<DefaultLocation> = BrandingConfig.getInstance().configOnce
			.map { it.defaultLocation }

	/**
	 * User fixes are shown at zoom level 14, while branding updates use the configured zoom.
	 */
	private fun asCameraUpdate(location: Location): CameraUpdate =
			CameraUpdate.Position(location.locationToPoint(), 14F, false)

	fun brandingLocation(): Single<CameraUpdate> = brandingLocation
			.map<CameraUpdate> { defaultLocation ->
				CameraUpdate.Position(
						PointLatLng(defaultLocation.lat, defaultLocation.lng),
						defaultLocation.zoom.toFloat(),
						false
				)
			}

	/**
	 * When stop completes or fails before a fix arrives, takeUntil ends the location stream empty.
	 * firstOrError then fails and the branding location is used instead.
	 */
	fun observeLocation(stop: Completable): Observable<CameraUpdate> {
		return rxPermission.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				.andThen(rxLocation.locationEnabled()
						.andThen(rxLocation.location())
						.logObservable("User Location Listening")
						.takeUntil(stop.onErrorComplete()
										.andThen(Observable.just(Unit)))
						.firstOrError()
						.logSingle("User Location")
						.map(::asCameraUpdate)
						.onErrorResumeNext(brandingLocation()))
				.onErrorResumeNext(brandingLocation())
				.toObservable()
	}
}
