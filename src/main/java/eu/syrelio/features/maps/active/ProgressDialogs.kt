/*
 * Wraps a Completable so an indeterminate, non-cancelable progress dialog is shown while it runs
 * and dismissed when it completes, fails or is disposed.
 */
package eu.syrelio.features.maps.active

import android.app.ProgressDialog
import android.content.Context
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

fun Completable.withProgress(
    context: Context,
    message: CharSequence
) = withProgressInternal(context, message)

/**
 * Implementation for [withProgress] above.
 */
private fun Completable.withProgressInternal(
    context: Context,
    message: CharSequence
): Completable {
    // One variable serves every subscription to the returned Completable.
    var dialog: ProgressDialog? = null

    return observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            dialog = ProgressDialog.show(
                context, message, null,
                /* indeterminate = */ true,
                /* cancelable = */ false
            )
        }
        .doFinally { dialog?.dismiss() }
}
