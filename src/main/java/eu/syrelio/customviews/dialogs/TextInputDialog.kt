/*
 * Shows a text-input dialog as a Maybe: confirming emits the entered text, and cancelling or the
 * negative button completes without a value. The dialog is built and shown when the Maybe is
 * subscribed, and disposing dismisses it. A validator keeps the confirm button enabled only for
 * valid text, and the keyboard Done action emits only when the text is valid.
 */
package eu.syrelio.customviews.dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.text.Text
import io.reactivex.Maybe
import kotlinx.android.synthetic.main.item_dialog_text_input.view.*
import ui.helpers.StringTextWatcher

class TextInputDialog(private val context: Context) {

    /**
     * Forwards to createInput, so the cancel button text and the validator keep their defaults and
     * every input is accepted.
     */
    fun showInput(
        title: Text,
        value: String,
        hint: Text,
        errorText: Text?,
        inputType: Int,
        confirmButtonText: Text
    ): Maybe<String> {
        return createInput(title, value, hint, errorText, inputType, confirmButtonText)
    }

    fun createInput(
        title: Text,
        value: String,
        hint: Text,
        errorText: Text? = null,
        inputType: Int = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE),
        confirmButtonText: Text = Text.Res(android.R.string.ok),
        cancelButtonText: Text = Text.Res(android.R.string.cancel),
        validate: (CharSequence) -> Boolean = { true }
    ) = Maybe.create<String> { emitter ->
        val layoutInflater = LayoutInflater.from(context)
        val dialogLayout =
            layoutInflater.inflate(R.layout.item_dialog_text_input, null, false)
        dialogLayout.input.hint = hint.resolve(context)
        dialogLayout.input.setText(value)
        // Places the cursor after the prefilled value, so a 5-character value gets cursor position
        // 5.
        dialogLayout.input.setSelection(dialogLayout.input.length())
        dialogLayout.input.inputType = inputType
        val dialog = AlertDialog.Builder(context)
            .setTitle(title.resolve(context))
            .setMessage(errorText?.resolve(context))
            .setView(dialogLayout)
            .setOnCancelListener { emitter.onComplete() }
            .setNegativeButton(cancelButtonText.resolve(context)) { _, _ -> emitter.onComplete() }
            .setPositiveButton(confirmButtonText.resolve(context)) { _, _ ->
                emitter.onSuccess(dialogLayout.input.text.toString())
            }.create()
        dialogLayout.input.requestFocus()
        // Requests the soft keyboard to appear together with the dialog.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
        emitter.setCancellable { dialog.dismiss() }
        // getButton returns the positive button only after the dialog is shown, so this must
        // follow dialog.show().
        val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Keep the confirm button in sync with the validation result while typing
        dialogLayout.input.addTextChangedListener(object : StringTextWatcher() {
            override fun onTextUpdated(text: String) {
                okButton.isEnabled = validate(text)
            }
        })
        // Sets the initial enabled state for the prefilled value, since the watcher only fires on
        // later changes.
        okButton.isEnabled = validate(dialogLayout.input.text.toString())
        dialogLayout.input.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val text = v.text.toString()
                    if (validate(text)) {
                        emitter.onSuccess(text)
                        dialog.dismiss()
                    }
                    // Consumes Done even when the text is invalid, so the dialog stays open with
                    // the text unchanged.
                    true
                }
                else -> false
            }
        }
    }
}
