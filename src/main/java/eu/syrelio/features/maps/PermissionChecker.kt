/*
 * Checks runtime permissions against the activity and, when asked, requests them through the
 * activity's own async request. checkPermission returns a Completable that fails with
 * IllegalStateException when the permission is missing. requestPermission returns a Maybe that
 * succeeds at once with a granted result, or otherwise goes on to request the permission.
 */
package eu.syrelio.features.maps

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.base.PermissionResult
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class PermissionChecker(private val activity: BaseActivity) {

    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Failing rather than completing empty routes the missing case into the onErrorResumeNext of
     * requestPermission.
     */
    private fun checkPermission(permission: String, requestCode: Int) = Maybe.create<PermissionResult> {
        if (hasPermission(permission)) {
            it.onSuccess(PermissionResult(requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED)))
        } else {
            it.onError(IllegalStateException("permission not granted"))
        }
    }

    fun requestPermission(permission: String, requestCode: Int,
                          showRationale: Completable = Completable.complete()): Maybe<PermissionResult> =
        checkPermission(permission, requestCode)
            .onErrorResumeNext(Function<Throwable, MaybeSource<out PermissionResult>> {
                // The caller's rationale runs only when the platform says one should be shown.
                val rationale = if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) showRationale else Completable.complete()

                // The request is deferred until the rationale completes; any error from either
                // ends the Maybe empty rather than failing.
                rationale.andThen(Maybe.defer { activity.requestPermissionsAsync(permission, requestCode) })
            })
            .onErrorComplete()

    fun checkPermission(permission: String) = Completable.create {
        if (hasPermission(permission)) {
            it.onComplete()
        } else {
            it.onError(IllegalStateException("permission not granted"))
        }
    }
}
