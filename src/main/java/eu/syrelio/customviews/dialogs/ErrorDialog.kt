/*
 * Shows a cancelable error dialog for a backend error, picking its message by status: server
 * errors and blank messages get a generic text, and a null error gets an information text.
 */
package eu.syrelio.customviews.dialogs

import android.content.Context
import android.content.DialogInterface
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.BackendError

object ErrorDialog {

    private fun getErrorMessage(context: Context, error: BackendError): String? {
        return when {
            // A 503 with a message still gets the generic text, while a 404 with a non-blank
            // message shows that message.
            error.statusCode in 500..599 || error.message.isNullOrBlank() ->
                context.getString(R.string.generic_server_error_text)
            else -> error.message
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showErrorDialog(
            context: Context,
            error: BackendError?,
            listener: DialogInterface.OnClickListener? = null
    ) {
        val errorMessage = error?.let { getErrorMessage(context, it) }
                ?: context.getString(R.string.error_information)

        DialogHelper.showCancelableDialog(
                context,
                context.getString(R.string.error_title),
                errorMessage,
                listener
        )
    }
}
