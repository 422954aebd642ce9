/*
 * Binds a text option to a text field. Each bind sets the hint and the keyboard type and copies a
 * differing stored text into the field. The first bind per view subscribes to edits, which are
 * written to the draft through the view model. Typed text therefore comes back through bindOption
 * as an equal value and leaves the field alone.
 */
package eu.syrelio.features.maps.order.mandatory

import android.os.Bundle
import android.text.InputType
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import eu.syrelio.api.model.order.OptionTextField
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.api.model.order.TextInputType
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.rxkotlin.plusAssign

/**
 * Free text of a text option (e.g. the message to the driver); the keyboard follows the option's
 * input type. Each change is stored; an empty text removes the value.
 */
class MandatoryTextInputOptionFragment : MandatoryOptionFragment() {

    override val layoutResId: Int = R.layout.map_item_mandatory_option_text_input

    /**
     * Set on the first bind and reset in onDestroyView, so each view subscribes to text changes
     * once.
     */
    private var watching = false

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        val textField = option.first as? OptionTextField ?: return
        val text = (option.second as? OptionValueString)?.value

        requireView().findViewById<TextInputLayout>(R.id.input_layout).hint = textField.title
        val input = requireView().findViewById<TextInputEditText>(R.id.input)
        // Numeric and phone options get their keyboard classes, and multi-line text gets sentence
        // caps and multiple lines. Any other type gets single-line text with sentence caps.
        input.inputType = when (textField.inputType) {
            TextInputType.TYPE_NUMERIC -> InputType.TYPE_CLASS_NUMBER
            TextInputType.TYPE_PHONE -> InputType.TYPE_CLASS_PHONE
            TextInputType.TYPE_ALPHA_NUMERIC_MULTI ->
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        // Only a value from elsewhere is written into the field, so typing keeps the cursor.
        if (input.text?.toString().orEmpty() != text.orEmpty()) {
            // With no stored value, the option's default fills the field. On the first bind the
            // subscription starts after this write and skipInitialValue drops the current text, so
            // that default is not stored by this bind.
            input.setText(text ?: if (option.second == null) textField.defaultValue else null)
        }

        if (!watching) {
            watching = true
            disposables += input.textChanges().skipInitialValue().subscribe {
                val value = it.toString()
                viewModel.putOptionValue(optionId, if (value.isEmpty()) null else OptionValueString(optionId, textField.type, value))
            }
        }
    }

    /**
     * A mandatory text must not be blank.
     */
    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean =
        !data.first.isMandatory || !(data.second as? OptionValueString)?.value.isNullOrBlank()

    override fun applyColors(colors: ProductColors) {
        super.applyColors(colors)
        ViewTinter.setHintTint(requireView().findViewById(R.id.input_layout), colors)
    }

    override fun onDestroyView() {
        watching = false
        super.onDestroyView()
    }

    companion object TextInputFragmentFactory {

        fun newInstance(id: String) = MandatoryTextInputOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
