package eu.syrelio.features.maps.order.optiondialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.maps.order.mandatory.EarliestPossibleDateTimes
import eu.syrelio.features.maps.order.mandatory.TimePickerView
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

import org.threeten.bp.g_2

object OptionDatePickerDialog {

    @JvmStatic
    fun show(
        context: Context,
        colors: ProductColors,
        option: OptionDate,
        time: OptionValueLocalDateTime?,
        onValueSelected: (value: OptionValueLocalDateTime) -> Unit
    ) {
        val optionType = option.type
        val earliest = EarliestPossibleDateTimes.earliestPossibleDateTime(option)
        // Starting value: the time already chosen, else the option's default, else the earliest
        // possible time.
        val initial = time?.value ?: option.defaultValue ?: earliest
        val timePicker = TimePickerView(context)
        timePicker.setup(option.minValue, option.maxValue, initial, earliest)
        timePicker.applyColors(colors)
        // Stays null until the picker's listener fires, so pressing OK before any change calls
        // nothing.
        var selectedTime: g_2? = null
        timePicker.setListener { selectedTime = it }
        val builder = AlertDialog.Builder(context)
        builder.v(timePicker)
        builder.p(android.R.string.ok) { _, _ ->
            val selected = selectedTime
            if (selected != null) {
                // Only the "A-TERMIN" option type is tracked as a preorder change.
                if (optionType == "A-TERMIN") {
                    AnalyticsTracker.track("ORDER", "ORDER_OPTION_PREORDER_CHANGED", null) { }
                }
                onValueSelected(OptionValueLocalDateTime(optionType, option.name, selected))
            }
        }
        builder.j(android.R.string.cancel, null)
        val dialog = builder.w()
        ViewTinter.tintDialog(dialog, colors)
    }
}
