/*
 * Shows a dialog for a failed call: a Retrofit failure that maps to a backend error gets the error
 * dialog, and any other Retrofit failure gets the connection-error dialog.
 */
package eu.syrelio.features.settings

import android.content.Context

import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.RetrofitException
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.customviews.dialogs.ErrorDialog

fun Context.showErrorDialog(throwable: Throwable) {
    // Throwables of any other type fall through the when and show nothing.
    when (throwable) {
        is RetrofitException -> {
            val error = BackendErrors.toBackendError(throwable)
            if (error != null) {
                ErrorDialog.showErrorDialog(this, error)
            } else {
                DialogHelper.showConnectionError(this)
            }
        }
    }
}
