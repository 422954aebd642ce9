/*
 * Shows a dialog with one text field for a form item, wrapped in a Maybe that emits the entered
 * text when it is confirmed and completes empty on cancel. The field is prefilled with the item's
 * text, with the cursor at the end and a keyboard chosen from the item's numeric type code. An
 * icon is shown and loaded with Glide only when the item has an identifier. A validate callback
 * controls submission: it enables or disables OK when the dialog opens and on every text change,
 * and it decides whether the keyboard's done action submits.
 */
package eu.syrelio.forms.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import eu.syrelio.forms.FormItem
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.Maybe
import kotlinx.android.synthetic.main.item_product_option_text_input.view.*
import ui.helpers.StringTextWatcher

internal class TextInputDialogs(private val context: Context) {

  /**
   * Codes 1 to 4 give number, sentence-capitalized text, multi-line sentence-capitalized text and
   * phone input. Any other code falls back to number input.
   */
  private fun setInputType(inputType: Int, text: EditText) {
    text.inputType = when (inputType) {
      1 -> InputType.TYPE_CLASS_NUMBER
      2 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
      3 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
      4 -> InputType.TYPE_CLASS_PHONE
      else -> InputType.TYPE_CLASS_NUMBER
    }
  }

  fun requestText(option: FormItem.TextInput, colors: ProductColors,
                  validate: (String) -> Boolean = { true }) = Maybe.create<String> { emitter ->
    val view = LayoutInflater.from(context).inflate(R.layout.item_product_option_text_input, null, false)
    val hint = option.hint.resolve(context)
    view.input.hint = hint
    view.input.setText(option.text)
    view.input.setSelection(view.input.length())
    setInputType(option.type, view.input)
    view.icon.visibility = if (option.identifier != null) View.VISIBLE else View.GONE
    GlideRequestManagers.getRequestManager(view.icon).load(option.identifier).into(view.icon)

    val dialog = AlertDialog.Builder(context).apply {
      setTitle(hint)
      setView(view)
      setOnCancelListener { emitter.onComplete() }
      setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onComplete() }
      setPositiveButton(android.R.string.ok) { _, _ ->
        emitter.onSuccess(view.input.text.toString())
      }
    }

    // The dialog is created before it is shown so that the soft-input mode can be set on its
    // window first, which makes the keyboard open together with the dialog.
    val alertDialog = dialog.create()
    view.input.requestFocus()
    alertDialog.window!!.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE)
    alertDialog.show()
    emitter.setCancellable { alertDialog.dismiss() }
    ViewTinter.setDialogButtonTints(alertDialog, colors)
    // The positive button is looked up only after show(), because it is fetched from the shown
    // dialog.
    val okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)

    view.input.addTextChangedListener(object : StringTextWatcher() {

      override fun onTextUpdated(text: String) {
        okButton.isEnabled = validate(text)
      }

    })

    // This sets the starting state. With the default validator, which accepts everything, OK stays
    // enabled. With a stricter validator, a prefilled text that fails the check starts with OK
    // disabled.
    okButton.isEnabled = validate(view.input.text.toString())
    // The done action submits and dismisses only when the text is valid. It returns true even when
    // the text is invalid, so the action is consumed and the dialog stays open. Other actions
    // return false.
    view.input.setOnEditorActionListener { v, actionId, _ ->
      when (actionId) {
        EditorInfo.IME_ACTION_DONE -> {
          val text = v.text.toString()
          if (validate(text)) {
            emitter.onSuccess(text)
            alertDialog.dismiss()
          }
          true
        }
        else -> false
      }
    }
  }
}
