package eu.syrelio.services

import android.app.Activity
import android.content.DialogInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Maybe

/**
 * Resolve Google Play Services issues.
 *
 * Offers the user to update/enable Play Services if possible.
 */
object PlayServicesAvailability {
    /**
     * Try to resolve the availability of play services.
     */
    fun resolveWithRetry(context: Activity, activityResult: (Int) -> Maybe<*>): Completable {
        val googleApiAvailability = GoogleApiAvailability.getInstance()

        // Each subscription runs the availability check again, so a retry re-reads the current
        // Play Services status.
        return Completable
            .create { emitter -> resolveAvailability(googleApiAvailability, context, emitter) }
            .retryWhen { errors ->
                errors.flatMap { error ->
                    if (error is UserActionableError) {
                        Flowable.defer {
                            // Invoking the error shows the resolution dialog built in
                            // resolveAvailability, before the activity result for
                            // REQUEST_PLAY_SERVICES is requested.
                            error()
                            activityResult(REQUEST_PLAY_SERVICES).toFlowable()
                        }
                    } else {
                        // Any other error is passed on, which ends the retries and fails the
                        // returned Completable.
                        Flowable.error(error)
                    }
                }
            }
    }

    /**
     * Check whether Play Services are available and signal the result: the
     * emitter completes if available, otherwise it fails with an error that
     * shows the resolution dialog.
     *
     * @param googleApiAvailability Instance.
     * @param context Activity to use. It is finished if the dialog is cancelled.
     * @param completable Completable to signal resolution to.
     */
    private fun resolveAvailability(googleApiAvailability: GoogleApiAvailability, context: Activity, completable: CompletableEmitter) {
        // Only SUCCESS completes. Every other status leads to a dialog and an error.
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (status == ConnectionResult.SUCCESS) {
            // Play services are ready - let's do the work.
            completable.onComplete()
            return
        }

        // Cancelling the dialog always finishes the activity, whatever the status.
        val dialog = googleApiAvailability.getErrorDialog(context, status, REQUEST_PLAY_SERVICES, DialogInterface.OnCancelListener {
            context.finish()
        })

        // The user cannot fix these statuses, so any dismissal also finishes the activity, not
        // only a cancel.
        if (status == ConnectionResult.SERVICE_INVALID || !googleApiAvailability.isUserResolvableError(status)) {
            dialog.setOnDismissListener {
                context.finish()
            }
        }

        // The dialog is not shown here. The error carries the show action so the retry handler in
        // resolveWithRetry decides when to display it.
        completable.onError(UserActionableError {
            dialog.show()
        })
    }

    // Request code to be used with activity result for UI.
    internal const val REQUEST_PLAY_SERVICES = 42122
}
