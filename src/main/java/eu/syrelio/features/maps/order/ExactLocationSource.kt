/*
 * Turns the stream of location updates into a stream of flags that are true while the position is
 * too coarse, and settles each flag before it is emitted. An inaccurate flag must hold for two
 * seconds, while an accurate one passes the first debounce at once. Every flag then needs 500 ms
 * without a change. When the location stream fails, it restarts only after the activity reports a
 * permission result and the fine location check completes.
 */
package eu.syrelio.features.maps.order

import android.Manifest
import android.location.Location
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.maps.PermissionChecker
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ExactLocationSource(
        private val baseActivity: BaseActivity,
        private val permissionManager: PermissionChecker,
        private val location: LocationProvider) {

    fun observeExactLocation(): Observable<Boolean> {
        return location.observeLocation()
                .distinctUntilChanged()
                .map(::isLocationInaccurate)
                .compose(::debounceInaccurate)
                .retryWhen { errors ->
                    errors.switchMap {
                        baseActivity.permissionResults.flatMap {
                            permissionManager
                                    .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .andThen(Observable.just(Unit))
                        }
                    }.retry()
                }
    }

    private object RetryDelay : Function<Boolean, ObservableSource<Long>> {
        override fun apply(isInaccurate: Boolean): ObservableSource<Long> {
            return if (isInaccurate) {
                Observable.timer(2L, TimeUnit.SECONDS)
            } else {
                Observable.just(0L)
            }
        }
    }

    private fun debounceInaccurate(observable: Observable<Boolean>): Observable<Boolean> {
        return observable
                .distinctUntilChanged()
                .debounce(RetryDelay)
                .debounce(500, TimeUnit.MILLISECONDS)
    }

    /**
     * Location.accuracy is the estimated radius in metres, so a fix counts as inaccurate when that
     * radius is over 300 m.
     */
    private fun isLocationInaccurate(location: Location): Boolean {
        return location.accuracy > 300
    }
}
