/*
 * Turns permission results from observed activities, and activity resumes, into Completables that
 * finish once a given permission is granted. Lifecycle callbacks subscribe each created
 * BaseActivity's result stream, reduced to granted names, into one relay, and push a signal into a
 * second relay on every resume. permissionGranted checks the current state first and otherwise
 * waits on both relays.
 */
package eu.syrelio.features.stationselection

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import eu.syrelio.App
import eu.syrelio.common.ActivityCallbacks
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.base.PermissionResult
import eu.syrelio.rx.logObservable
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Collects permissions granted in any BaseActivity created after register() is called. Activities
 * created earlier are not observed. A permission granted outside a request while the app runs
 * (e.g. in the system settings) counts once a screen is resumed.
 */
class PermissionChecker(private val context: App) {

    private val lifecycleCallbacks = object : ActivityCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is BaseActivity) {
                observeActivityPermissions(activity)
            } else Timber.w(
                "Activity " + activity.javaClass + " does not extend BaseActivity."
            )
        }

        override fun onActivityResumed(activity: Activity) {
            // Resume signals carry no permission name; permissionGranted rechecks the real
            // permission state on each one.
            resumedActivities.accept(Unit)
        }
    }
    private val grantedPermissions: Relay<String> = PublishRelay.create()
    private val resumedActivities: Relay<Unit> = PublishRelay.create()

    private fun isPermissionGranted(permission: String): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun observeActivityPermissions(activity: BaseActivity) {
        val permissionResults = activity.permissionResults
        permissionResults.logObservable("Permission in " + activity.javaClass.simpleName)
        // flatMap merges the granted names from every result into grantedPermissions, so that
        // relay collects grants from all observed activities.
        permissionResults
            .flatMap(::mapGrantedPermissions)
            .subscribe(grantedPermissions)
    }

    // Emits every permission of the result whose grant result is PERMISSION_GRANTED, then completes.
    private fun mapGrantedPermissions(result: PermissionResult): Observable<String> {
        return Observable.create<String> { emitter ->
            for ((index, permission) in result.permissions.withIndex()) {
                // permissions and grantResults are read at the same index: [A, B] with [GRANTED,
                // DENIED] emits only A.
                if (result.grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(permission)
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * amb completes as soon as any one of the given permissions is granted, not when all of them
     * are.
     */
    fun awaitPermissions(vararg permission: String): Completable =
        Completable.amb(permission.map(::permissionGranted))

    fun permissionGranted(permission: String): Completable {
        // A permission that is already granted completes at once without touching the relays.
        if (isPermissionGranted(permission)) {
            return Completable.complete()
        }
        // Otherwise completes on the first matching grant result, or on the first resume after
        // which the check passes; ignoreElement drops the name and keeps only the completion.
        return grantedPermissions
            .filter {
                it == permission
            }
            .mergeWith(resumedActivities.filter { isPermissionGranted(permission) }.map { permission })
            .firstElement()
            .ignoreElement()
    }

    fun register() {
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
