/*
 * Turns the user's fresh position into a one-shot stream of map coordinates, optionally after
 * securing location permission and settings. With enforcement, requirePermission obtains
 * fine-location access, then the settings check runs, and resolvePermissionError lets a resolvable
 * settings problem be fixed through the activity before the location is awaited. Unknown locations
 * are dropped, the wait is capped at five seconds, and any error ends the stream empty instead of
 * failing.
 */
package eu.syrelio.features.maps.camera

import android.Manifest
import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import eu.syrelio.common.base.ActivityResult
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.base.PermissionResult
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.PermissionChecker
import eu.syrelio.features.maps.UserLocation
import eu.syrelio.features.maps.UserLocationTracker
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * Keeps track of the current GPS location of the user.
 *
 * @param baseActivity is required to display permission dialogs
 */
class LocationCameraSource(private val baseActivity: BaseActivity,
                           private val permissionManager: PermissionChecker,
                           private val rxLocation: LocationProvider,
                           private val userLocationRepository: UserLocationTracker
) {
    /**
     * Only a RESOLUTION_REQUIRED settings failure is treated as recoverable; every other error is
     * passed on unchanged.
     */
    private fun resolvePermissionError(e: Throwable): CompletableSource {
        return if (e is ApiException && e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            (e as ResolvableApiException).startResolutionForResult(baseActivity, REQUEST_PERMISSION_FAIL)
            // Completes once the result for REQUEST_PERMISSION_FAIL arrives with RESULT_OK; any
            // other result code becomes an error through ActivityResultCheck.
            baseActivity.resultsForRequestCode(REQUEST_PERMISSION_FAIL).map(ActivityResultCheck).ignoreElement()
        } else {
            Completable.error(e)
        }
    }


    /**
     * Emits the permission result only when everything was granted; a denial, even after the
     * second request, leaves the Maybe empty, which skips the settings check.
     */
    private fun requirePermission(): Maybe<PermissionResult> {
        return permissionManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION)
                .flatMap {
                    // On a permanent denial, the request is repeated under
                    // REQUEST_PERMISSION_TWICE after DialogHelper.showPermissionDialogOnce emits;
                    // if that Maybe is empty, no second request happens.
                    if (it.isAnyPermanentlyDenied) {
                        DialogHelper.showPermissionDialogOnce(baseActivity).flatMap { permissionManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION_TWICE) }
                    } else {
                        Maybe.just(it)
                    }
                }
                .filter(GrantedPermissionFilter)
    }

    /**
     * Used by the unenforced branch; only KnownLocation passes, so the following cast cannot fail.
     */
    private object UserLocationFilter : Predicate<UserLocation> {
        override fun test(it: UserLocation): Boolean {
            return it is UserLocation.KnownLocation
        }
    }

    private object UserLocationMapper : Function<UserLocation.KnownLocation, PointLatLng> {
        override fun apply(it: UserLocation.KnownLocation): PointLatLng {
            return it.position
        }
    }

    /**
     * Same check for the enforced branch, so its later cast to KnownLocation cannot fail.
     */
    private object LocationUpdateFilter : Predicate<UserLocation> {
        override fun test(location: UserLocation): Boolean {
            return location is UserLocation.KnownLocation
        }
    }

    private object LocationUpdateMapper : Function<UserLocation.KnownLocation, PointLatLng> {
        override fun apply(location: UserLocation.KnownLocation): PointLatLng {
            return location.position
        }
    }


    /**
     * Emits the current location of the user once it is known.
     *
     * With [enforcePermission], the location permission and the location settings are requested first.
     */
    fun observeLocation(enforcePermission: Boolean = true): Observable<PointLatLng> {
        if (!enforcePermission) {
            // Skips permission and settings handling and passes MAXIMUM_LOCATION_AGE (2 * 60 =
            // 120) as the age limit; a timeout becomes an empty completion.
            return userLocationRepository.awaitFreshLocation(MAXIMUM_LOCATION_AGE)
                    .filter(UserLocationFilter)
                    .cast(UserLocation.KnownLocation::class.java)
                    .map(UserLocationMapper)
                    .timeout(5, TimeUnit.SECONDS) // timeout after 5s
                    .onErrorComplete()
                    .toObservable()
        }

        return requirePermission()
                .flatMapCompletable {
                    // Runs only after a granted permission; a failed check goes to
                    // resolvePermissionError, and any error left over ends the stream empty via
                    // onErrorComplete.
                    rxLocation.checkLocationSettings()
                            .onErrorResumeNext { e ->
                                resolvePermissionError(e)
                            }
                }
                .andThen(userLocationRepository.awaitFreshLocation(MAXIMUM_LOCATION_AGE))
                .filter(LocationUpdateFilter)
                .cast(UserLocation.KnownLocation::class.java)
                .map(LocationUpdateMapper)
                .timeout(5, TimeUnit.SECONDS) // timeout after 5s
                .onErrorComplete()
                .toObservable()
    }

    /**
     * Turns any result other than RESULT_OK, such as the user cancelling the settings change, into
     * an IllegalStateException.
     */
    private object ActivityResultCheck : Function<ActivityResult, Unit> {
        override fun apply(activated: ActivityResult) {
            if (activated.resultCode != Activity.RESULT_OK) {
                throw IllegalStateException("not activated")
            }
        }
    }

    /**
     * Passes a result only when every requested permission is granted.
     */
    private object GrantedPermissionFilter : Predicate<PermissionResult> {
        override fun test(t: PermissionResult): Boolean {
            return t.isAllGranted
        }
    }

    companion object {
        private const val MAXIMUM_LOCATION_AGE = 2 * 60

        /**
         * Distinct request codes let each permission or resolution result be matched to the
         * request that asked for it.
         */
        private const val REQUEST_PERMISSION = 12
        private const val REQUEST_PERMISSION_TWICE = 13
        private const val REQUEST_PERMISSION_FAIL = 43124
    }
}
