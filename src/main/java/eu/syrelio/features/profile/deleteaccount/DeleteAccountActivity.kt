/*
 * Screen that deletes the signed-in account. onCreate loads the current user, closes the screen
 * when there is none, and wires the delete button to the presenter's onConfirm. When the user has
 * a password, the presenter calls back into showProgress, which opens a password prompt. A
 * confirmed password goes to the presenter's onFailure, which sends the delete request. On success
 * hideProgress opens the maps screen; on error showError opens a dialog.
 */
package eu.syrelio.features.profile.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.ViewIds
import eu.syrelio.api.model.user.User
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.factory.app.PasswordConfirmation
import eu.syrelio.features.biometricprompt.PasswordFallbackPrompt
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.settings.showErrorDialog

class DeleteAccountActivity : BaseActivity2(), DeleteAccountScreen {

    companion object {
        fun newIntent(context: Context) =
            Intent(context, DeleteAccountActivity::class.java)
    }

    private lateinit var deleteAccountPresenter: DeleteAccountListener
    private lateinit var userData: User
    private lateinit var verifyPasswordUseCase: PasswordConfirmation
    /**
     * Set inside the prompt callback so the success handler can pass on the same text; it stays
     * empty until a password is entered.
     */
    private var password = ""

    override fun showProgress() {
        // The lambda stores the entered password and verifies it through confirm; only a
        // successful check reaches the presenter, while the empty error handler does nothing.
        PasswordFallbackPrompt.createWithPasswordOption(
            this,
            getString(R.string.biometrics_authentication_required),
            null
        ) { password = it; verifyPasswordUseCase.confirm(it) }
            .subscribe(
                { deleteAccountPresenter.onFailure(password) },
                { }
            )
    }

    /**
     * Called after the delete request succeeded. The clear-task flags
     * start the maps screen in a fresh task, dropping this screen and everything below it.
     */
    override fun hideProgress() {
        val intent = Intent(this, MapsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun showError(error: Throwable) = showErrorDialog(error)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        showBackButton()
        setTitle(R.string.delete_account_title)

        val app = application as App
        val apiService = app.apiClient
        val user = app.storage.currentComponent.userRepository().current.data
        // Without a user the lateinit fields stay unset and the button gets no listener.
        if (user == null) {
            finish()
        } else {
            userData = user
            deleteAccountPresenter =
                DeleteAccountPresenter(this, apiService, userData, app.storage)
            verifyPasswordUseCase = PasswordConfirmation(app.apiClient, app.repository)

            val btDeleteAccount = findViewById<Button>(ViewIds.btDeleteAccount)
            btDeleteAccount.setOnClickListener {
                deleteAccountPresenter.onConfirm()
            }
        }
    }
}
