/*
 * Shows an alert dialog holding a TimePickerView for a date-type order option and hands the picked
 * date-time to a callback. The picker starts at the option's current value, else its default
 * value, else its earliest possible time, and that earliest time is also passed to the picker's
 * setup. Cancel only closes the dialog; OK wraps the last selected time with the option's id and
 * type into an OptionValueLocalDateTime.
 */
package eu.syrelio.features.maps.order.optiondialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.maps.order.mandatory.earliestPossibleDateTime
import eu.syrelio.features.maps.order.mandatory.TimePickerView
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

import org.threeten.bp.LocalDateTime

object OptionDatePickerDialog {

    @JvmStatic
    fun show(
        context: Context,
        colors: ProductColors,
        option: OptionDate,
        time: OptionValueLocalDateTime?,
        onValueSelected: (value: OptionValueLocalDateTime) -> Unit
    ) {
        val optionId = option.id
        val earliest = option.earliestPossibleDateTime()
        // Example: with no current value and no default, the picker opens at
        // earliestPossibleDateTime().
        val initial = time?.value ?: option.defaultValue ?: earliest
        val timePicker = TimePickerView(context)
        // A missing title is shown as an empty string.
        timePicker.setup(option.title ?: "", option.minuteInterval, initial, earliest)
        timePicker.applyColors(colors)
        // Starts at the shown initial time and follows the picker's listener, so pressing OK
        // without a change reports that initial time.
        var selectedTime: LocalDateTime? = initial
        timePicker.listener = { selectedTime = it }
        val builder = AlertDialog.Builder(context)
        builder.setView(timePicker)
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            val selected = selectedTime
            if (selected != null) {
                // Only the "A-TERMIN" option is tracked as a preorder change.
                if (optionId == "A-TERMIN") {
                    AnalyticsTracker.logEventWithBundle("ORDER", "ORDER_OPTION_PREORDER_CHANGED", null) { }
                }
                onValueSelected(OptionValueLocalDateTime(optionId, option.type, selected))
            }
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.show()
        // The button tints are applied to the dialog that show() returns, once it is on screen.
        ViewTinter.setDialogButtonTints(dialog, colors)
    }
}
