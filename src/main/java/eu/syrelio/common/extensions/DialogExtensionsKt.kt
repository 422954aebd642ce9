/*
 * Opens the soft keyboard for a dialog's input field: the window asks for it visible, and focus is
 * requested once the dialog shows.
 */
package eu.syrelio.common.extensions

import android.app.Dialog
import android.view.WindowManager
import android.widget.EditText
import ui.helpers.KeyboardHelper

fun Dialog.showKeyboard(inputField: EditText) {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    setOnShowListener {
        inputField.requestFocus()
        KeyboardHelper.showKeyboard(inputField)
    }
}
