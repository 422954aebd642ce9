/*
 * Builds a form text field with a scan button beside it. The field keeps its text in the form
 * model under its name, and the button fills it from a barcode. createFieldView creates the
 * EditText with a generated id, loads its initial text from the model, and adds a watcher that
 * writes every edit back. Scanned text arrives through setText on the same EditText, so it reaches
 * the model through that watcher. getEditText finds the field again by that id.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.github.dkharrat.nexusdialog.FormController
import com.github.dkharrat.nexusdialog.controllers.EditTextController
import com.github.dkharrat.nexusdialog.validations.InputValidator

/**
 * Like [EditTextController], but with a scanner button next to the text field
 * that fills in the scanned barcode.
 */
class ScannableTextField(
    context: Context,
    name: String?,
    defaultValue: String?,
    private val hint: String?,
    validators: Set<InputValidator>,
    inputType: Int
) : EditTextController(context, name, defaultValue, hint, validators, inputType) {

    /**
     * Generated once per field so that getEditText can find the EditText inside the wrapping
     * layout.
     */
    private val editTextId: Int = FormController.generateViewId()

    override fun createFieldView(): View? {
        val editText = EditText(context)
        editText.id = editTextId
        // Single-line mode is on unless the superclass's isMultiLine is set.
        editText.isSingleLine = !isMultiLine
        if (hint != null) {
            editText.hint = hint
        }
        editText.inputType = inputType
        // Runs before the watcher is attached, so loading the model's value does not write it
        // back.
        refreshText(editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Each edit, typed or scanned, replaces the model value with the whole current
                // text.
                model.setValue(name, editText.text.toString())
            }
        })

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        val imageButton = ImageButton(context)
        imageButton.setImageResource(R.drawable.ic_qr_code_scanner_black_18dp)
        imageButton.setOnClickListener(
            ScanButtonListener(
                imageButton,
                editText
            )
        )
        // A width of 0 with weight 1 gives the text field all the width the button does not take.
        layout.addView(
            editText,
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        )
        layout.addView(
            imageButton, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return layout
    }

    override fun getEditText(): EditText {
        // Works only after the layout from createFieldView has become the controller's view.
        return view.findViewById<View>(editTextId) as EditText
    }

    private fun refreshText(field: EditText) {
        val fieldValue = model.getValue(name)?.toString() ?: ""
        // setText runs only when the text differs, which avoids resetting the cursor and firing
        // any attached watcher for no change.
        if (fieldValue != field.text.toString()) {
            field.setText(fieldValue)
        }
    }
}
