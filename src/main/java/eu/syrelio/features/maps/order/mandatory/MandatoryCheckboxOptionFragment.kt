/*
 * Fragment that shows one product option as a checkbox and writes the user's changes to the shared
 * view model. bindOption ignores options that are not checkbox options. It sets the title and
 * checked state from the stored value, then subscribes to user toggles. isValid always accepts a
 * non-mandatory option, and accepts a mandatory one only when the stored value is true.
 * newInstance builds the fragment with the given id stored under the "id" argument.
 */
package eu.syrelio.features.maps.order.mandatory

import android.os.Bundle
import android.widget.CheckBox
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxbinding3.widget.checkedChanges
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.OptionCheckbox
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueBoolean
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign

class MandatoryCheckboxOptionFragment : MandatoryOptionFragment() {

    override val layoutResId: Int = R.layout.map_item_mandatory_option_checkbox

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        val checkbox = option.first as? OptionCheckbox ?: return
        // A missing or non-boolean stored value leaves the box unchecked.
        val existing = option.second as? OptionValueBoolean

        requireView().findViewById<CheckBox>(ViewIds.checkbox).apply {
            text = checkbox.title
        }

        // remove binding during rebinding to avoid triggering the callback and update
        // of selected value
        requireView().findViewById<CheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(null)
        requireView().findViewById<CheckBox>(ViewIds.checkbox).isChecked = existing?.value ?: false
        // skipInitialValue drops the state emitted on subscribe, so only real toggles write a
        // value and rebinding does not write back the state it just restored.
        disposables += requireView().findViewById<CheckBox>(ViewIds.checkbox).checkedChanges().skipInitialValue().subscribe(
                Consumer {
                    viewModel.putOptionValue(optionId, OptionValueBoolean(
                            optionId, checkbox.type, it
                    ))
                }
        )
    }

    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean =
            data.first.let {
                if (!it.isMandatory) {
                    // if not mandatory, checkbox is always valid
                    true
                } else {
                    // if mandatory, checkbox needs to be checked
                    (data.second as? OptionValueBoolean)?.value == true
                }
            }

    override fun applyColors(colors: ProductColors) {
        super.applyColors(colors)

        ViewTinter.applyDrawableTints(16, requireView().findViewById<CheckBox>(ViewIds.checkbox), colors.accent)
    }

    companion object CheckboxFragmentFactory {

        fun newInstance(id: String) = MandatoryCheckboxOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
