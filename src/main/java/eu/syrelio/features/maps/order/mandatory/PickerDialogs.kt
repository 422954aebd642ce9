/*
 * Builds date and time picker dialogs from the material datetime picker library. Each dialog is
 * tinted with the product's accent color and converts between threeten types and the dialog's
 * plain fields. showOnce dismisses any earlier dialog under the same tag before showing a new one.
 */
package eu.syrelio.features.maps.order.mandatory

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import eu.syrelio.tint.ProductColors
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import kotlin.math.max
import kotlin.math.min

fun createDatePicker(
    currentDate: LocalDate, colors: ProductColors, title: String? = null,
    minDate: LocalDate? = LocalDate.now(),
    callback: (LocalDate) -> Unit
): DatePickerDialog {
    // The dialog counts months from zero, so one is added in the callback and subtracted for the
    // initial value; e.g. March (monthValue 3) is passed as 2.
    val picker = DatePickerDialog.newInstance({ _, year, month, day -> callback(LocalDate.of(year, month + 1, day)) },
        currentDate.year, currentDate.monthValue - 1, currentDate.dayOfMonth)

    picker.setAccentColor(colors.accent)
    picker.setOkColor(colors.accent)
    picker.setCancelColor(colors.accent)
    minDate?.let {
        // The lower bound is the start of minDate in the device's zone; a null minDate leaves
        // earlier dates selectable.
        val minTime = it.atStartOfDay(ZoneId.systemDefault())
        picker.setMinDate(DateTimeUtils.toGregorianCalendar(minTime))
    }
    picker.setTitle(title)
    return picker
}

fun createTimePicker(currentDate: LocalTime, colors: ProductColors, title: String?,
                     earliestTime: LocalTime?, minuteInterval: Int, onCancel: () -> Unit,
                     callback: (LocalTime) -> Unit): TimePickerDialog {
    // Seconds start at zero and are ignored in the callback; the final true selects 24-hour mode.
    val picker = TimePickerDialog.newInstance({ _, hour, minute, _ ->
        callback(LocalTime.of(hour, minute))
    }, currentDate.hour, currentDate.minute, 0, true)

    picker.setAccentColor(colors.accent)
    picker.setOkColor(colors.accent)
    picker.setCancelColor(colors.accent)
    picker.setOnCancelListener { _ -> onCancel() }

    picker.enableSeconds(false)
    picker.dismissOnPause(true)

    // Clamps the minute step to 1..60, so 0 or a negative interval gives 1 and 90 gives 60; hours
    // step by one.
    picker.setTimeInterval(1, max(1, min(60, minuteInterval)))
    // A null earliestTime sets no lower bound on the time.
    earliestTime?.let { picker.setMinTime(it.hour, it.minute, 0) }
    picker.setTitle(title)
    return picker
}

/**
 * Shows a dialog while ensuring that another instance of the dialog (identified by tag) is not yet showing.
 */
fun DialogFragment.showOnce(fragmentManager: FragmentManager, tag: String) {
    // A fragment under the tag that is not a DialogFragment is left in place.
    val oldDialog = fragmentManager.findFragmentByTag(tag) as? DialogFragment
    oldDialog?.dismiss()
    show(fragmentManager, tag)
}
