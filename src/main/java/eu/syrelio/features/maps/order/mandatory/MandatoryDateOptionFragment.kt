/*
 * Binds a date option of the draft to a time picker and writes each picked time back to the draft
 * through the view model. The base class calls bindOption whenever the option or its stored value
 * changes, and enables its next button only while isValid holds.
 */
package eu.syrelio.features.maps.order.mandatory

import android.os.Bundle
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.tint.ProductColors

/**
 * Date and time of a date option (e.g. the pre-order time A-TERMIN): quick choices and date and
 * time dialogs, never earlier than the option's lead time allows.
 */
class MandatoryDateOptionFragment : MandatoryOptionFragment() {

    override val layoutResId: Int = R.layout.map_item_mandatory_option_date

    private val timePicker: TimePickerView
        get() = requireView().findViewById(R.id.time_picker)

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        val date = option.first as? OptionDate ?: return
        val current = (option.second as? OptionValueLocalDateTime)?.value
        val earliest = date.earliestPossibleDateTime()

        // The shown time falls back from the stored value to the option's default and then to the
        // earliest allowed time. The earliest time is also passed as the lower bound.
        timePicker.setup(date.title ?: "", date.minuteInterval, current ?: date.defaultValue ?: earliest, earliest)
        // The listener is replaced on every bind, so only one write-back path exists at a time.
        timePicker.listener = {
            viewModel.putOptionValue(optionId, OptionValueLocalDateTime(optionId, date.type, it))
        }
    }

    /**
     * A mandatory date needs a chosen time.
     */
    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean =
        !data.first.isMandatory || (data.second as? OptionValueLocalDateTime)?.value != null

    override fun applyColors(colors: ProductColors) {
        super.applyColors(colors)
        timePicker.applyColors(colors)
    }

    companion object DateFragmentFactory {

        fun newInstance(id: String) = MandatoryDateOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
