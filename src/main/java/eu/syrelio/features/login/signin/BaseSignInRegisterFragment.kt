package eu.syrelio.features.login.signin

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import eu.syrelio.api.model.BackendError
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.customviews.dialogs.ProgressDialogHelper

/**
 * Common base of the sign-in and the registration form hosted by RegisterSignInActivity: both end
 * the activity with their result and show the backend's errors and the progress alike.
 */
abstract class BaseSignInRegisterFragment : Fragment() {

    private var progressDialog: ProgressDialogHelper? = null

    /**
     * Receives a redirect URI that reached the hosting activity through onNewIntent.
     */
    abstract fun handleUri(uri: Uri)

    protected fun finishWithResult(resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        activity.setResult(resultCode, data)
        activity.finish()
    }

    fun onEmailNotVerified(userData: UserData) {
        // 420 tells the caller to ask for a verified email.
        finishWithResult(420, Intent().putExtra(Intent.EXTRA_EMAIL, userData.email))
    }

    fun onError(backendError: BackendError) {
        ErrorDialog.showErrorDialog(requireContext(), backendError)
    }

    fun onUnknownError() {
        DialogHelper.showConnectionError(requireContext())
    }

    fun showLoading() {
        val dialog = progressDialog ?: ProgressDialogHelper(requireContext()).also { progressDialog = it }
        dialog.showProgress()
    }

    fun hideLoading() {
        progressDialog?.dismissProgress()
    }
}
