/*
 * Turns the device's current position into an address stream for the order map. observeUserAddress
 * runs three stages in strict order: the fine-location permission request, the location-settings
 * check, then waiting for a fresh known location and reverse geocoding it. The settings check may
 * open the system resolution screen through the shared BaseActivity and resume on the main thread.
 * Location failures become Resource.Error and the loading marker becomes Resource.Loading, but the
 * final filter passes only Resource.Success values to subscribers.
 */
package eu.syrelio.features.maps.order

import android.Manifest
import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.common.validation.retryWhenInternet
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.maps.PermissionChecker
import eu.syrelio.features.maps.UserLocation
import eu.syrelio.features.maps.UserLocationTracker
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.resource.Resource
import eu.syrelio.rx.logMaybe
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CurrentLocationLoader(
    private val baseActivity: BaseActivity,
    private var userLocation: UserLocationTracker,
    private var permissionManager: PermissionChecker,
    private var rxLocation: LocationProvider,
    private val geoCodingService: ReverseGeocoder,
    private val internetConnection: InternetConnection
) {

    /**
     * Asks once with request code 34103. On a permanent denial it shows the permission dialog and
     * asks again with code 34104, only if that dialog's Maybe emits. The filter drops results that
     * are not fully granted, and ignoreElement reduces the result to a completion signal.
     */
    private fun askPermission(): Completable {
        val request = permissionManager
            .requestPermission(
                permission = Manifest.permission.ACCESS_FINE_LOCATION,
                requestCode = 34103
            )
            .also { it.logMaybe("CurrLoc Perm") }
            .flatMap { result ->
                if (result.isAnyPermanentlyDenied) {
                    val showDialog = DialogHelper.showPermissionDialogOnce(baseActivity)
                    showDialog.flatMap {
                        permissionManager.requestPermission(
                            permission = Manifest.permission.ACCESS_FINE_LOCATION,
                            requestCode = 34104
                        )
                    }
                } else {
                    Maybe.just(result)
                }
            }
            .filter { it.isAllGranted }
            .ignoreElement()

        return request
    }

    /**
     * Launches the resolution intent with request code 43124. If the user does not confirm, the
     * settings are checked again after 100 ms, and that check decides how the stream ends.
     * Confirmation completes at once.
     */
    private fun startResolution(e: Throwable): Completable {
        val resolvable = e as ResolvableApiException
        val stream = baseActivity.startIntentSenderForResultMaybe(resolvable.resolution, 43124)
            .flatMapCompletable { activityResult ->
                // Not confirmed by the user: check the settings again
                if (activityResult.resultCode != Activity.RESULT_OK) {
                    rxLocation.checkLocationSettings()
                        .delay(100, TimeUnit.MILLISECONDS)
                } else {
                    Completable.complete()
                }
            }

        return stream.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only an ApiException with RESOLUTION_REQUIRED goes to the resolution flow. Any other
     * settings error ends the chain as an error.
     */
    private fun ensureLocationEnabled(): Completable {
        return rxLocation.checkLocationSettings()
            .onErrorResumeNext { e ->
                if (e is ApiException && e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    this.startResolution(e)
                } else {
                    Completable.error(e)
                }
            }
    }

    fun observeUserAddress(): Observable<Resource<Address>> {
        // andThen subscribes to each stage only after the previous one completes, so location
        // tracking starts only after permission and settings are handled.
        val askPermissions = askPermission().andThen(ensureLocationEnabled())
        return askPermissions.andThen(
            userLocation.awaitFreshLocation(120)
                .ofType(UserLocation.KnownLocation::class.java)
                .toSingle()
                .map<Resource<UserLocation.KnownLocation>> { Resource.Success(it) }
                .onErrorReturn { error -> Resource.Error(error = error) }
                .flatMapObservable<Resource<Address>> { locationResource ->
                    when (locationResource) {
                        is Resource.Loading -> Observable.just(Resource.Loading())
                        is Resource.Error -> Observable.just(Resource.Error(error = locationResource.error))
                        is Resource.Empty -> Observable.just(Resource.Empty())
                        is Resource.Success -> {
                            val location = locationResource.data
                            val coordinates = location.position

                            // The cached reverse geocode is retried through retryWhenInternet. The
                            // whole attempt is capped at 10 seconds, and a timeout ends the stream
                            // as an error.
                            geoCodingService.geocodeCached(coordinates)
                                .retryWhenInternet(internetConnection)
                                .timeout(10, TimeUnit.SECONDS)
                                .map { adress ->
                                    Resource.Success<Address>(adress)
                                }
                                .toObservable()
                        }
                    }
                }
                .mergeWith(
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                        .map { Resource.Loading<Address>() }
                )
        )
            .startWith(Observable.empty())
            .filter { it is Resource.Success<*> }

    }


}
