/*
 * Turns an incoming intent into dialog data, answers that dialog on the backend and then hands it
 * to the action executor. The data comes from the extras when they hold an action key, otherwise
 * from the URI when its action query parameter is non-empty. The backend answer runs on the io
 * scheduler with any error dropped, and handleIntent returns without waiting for it.
 */
package eu.syrelio.features.maps

import android.content.Intent
import android.text.TextUtils
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.features.dialogs.DialogActionExecutor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * handle dialog actions
 */
class DialogActionHandler(private val dialogActionUseCase: DialogActionExecutor,
                          private val apiService: TaxiApi) {

    private fun subscribeQuietly(completable: Completable) {
        completable.onErrorComplete().subscribe()
    }

    private fun parseDialogData(intent: Intent): DialogData? {
        val extras = intent.extras
        val uri = intent.data

        // Extras take precedence over the URI when both carry an action.
        if (extras != null && extras.containsKey("action")) {
            return DialogData(extras)
        } else if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("action"))) {
            return DialogData(uri)
        }

        return null
    }

    private fun answerDialog(data: DialogData) {
        val dialogId = data.id
        // The reply text is the dialog's yes label, or "YES" when there are no buttons or the
        // label is null or empty.
        val text = data.buttons?.let {
            if (!it.yesText.isNullOrEmpty()) it.yesText else "YES"
        } ?: "YES"

        val completable = apiService.answerDialog(dialogId, text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeQuietly(completable)
    }

    /**
     * handle the given dialog action by creating the data object and then execute the given action
     */
    fun handleIntent(intent: Intent): Boolean {
        // Yields the executor's result for parsed data, and false when the intent carries no
        // dialog action.
        val data = parseDialogData(intent)?.let {
            answerDialog(it)
            dialogActionUseCase.dispatchAction(it)
        } ?: false

        return data
    }
}
