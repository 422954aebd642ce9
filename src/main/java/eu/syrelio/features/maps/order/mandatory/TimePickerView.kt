/*
 * Lets the user choose a date and time, either with three shortcut buttons offset from the
 * earliest allowed moment or with date and time fields that open picker dialogs. setup must run
 * before use: it stores the title, interval and earliest moment that the dialogs read, and it
 * wires the buttons. Every pick goes through notifyListener, which rewrites the fields and rebinds
 * their click handlers to the new value, then reports it to listener. Picking a date chains
 * straight into the time picker, and cancelling that time picker still reports the new date.
 */
package eu.syrelio.features.maps.order.mandatory

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import eu.syrelio.ViewIds
import eu.syrelio.common.DateUtil
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Displays three buttons for quickly selecting specific times and two text fields for selecting a date and a time.
 */
class TimePickerView(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs, R.attr.timePickerViewStyle) {

    private var title = ""
    /**
     * Lower bound for the dialogs; this default holds only until setup replaces it.
     */
    private var earliestDateTime: LocalDateTime = LocalDateTime.now()
    private var minuteInterval = 1
    private var colors = ProductColors.DEFAULT
    /**
     * Receives each chosen date and time after the fields already show it.
     */
    var listener: ((LocalDateTime) -> Unit)? = null

    init {
        inflate(context, R.layout.view_time_picker, this)
    }

    /**
     * Builds the view and initializes its values.
     *
     * @param title            Title of the date and time pickers.
     * @param minuteInterval   Interval of the time picker's minute entries.
     * @param currentDateTime  Date and time that the fields show initially.
     * @param earliestDateTime The earliest date and time that can be picked.
     */
    fun setup(title: String, minuteInterval: Int, currentDateTime: LocalDateTime, earliestDateTime: LocalDateTime) {
        // Shortcuts add 0, 30 and 60 minutes to the earliest moment without rounding to
        // minuteInterval; e.g. an earliest time of 14:15 gives 14:15, 14:45 and 15:15.
        findViewById<Button>(ViewIds.action_now).setOnClickListener { notifyListener(earliestDateTime) }
        findViewById<Button>(ViewIds.action_in_30_minutes).setOnClickListener {
            notifyListener(earliestDateTime.plusMinutes(30))
        }
        findViewById<Button>(ViewIds.action_in_an_hour).setOnClickListener {
            notifyListener(earliestDateTime.plusHours(1))
        }

        this.title = title
        this.earliestDateTime = earliestDateTime
        this.minuteInterval = minuteInterval
        // Must come after the fields above are set, because updateFields reads earliestDateTime
        // when it binds the date field's handler.
        updateFields(currentDateTime)
    }

    /**
     * Applies the product's colors.
     */
    fun applyColors(colors: ProductColors) {
        // Stored so that dialogs opened later use the same accent color.
        this.colors = colors

        for (button in arrayOf<Button>(findViewById(ViewIds.action_now),
                findViewById(ViewIds.action_in_30_minutes), findViewById(ViewIds.action_in_an_hour))) {
            ViewTinter.setTextColorTint(button, colors.accent)
        }

        val dateInput = findViewById<TextInputLayout>(ViewIds.date_input)
        ViewTinter.setHintTint(dateInput, colors)

        val timeInput = findViewById<TextInputLayout>(ViewIds.time_input)
        ViewTinter.setHintTint(timeInput, colors)
    }

    private fun notifyListener(date: LocalDateTime) {
        // Updating first rebinds the field handlers, so the next dialog opens at this value.
        updateFields(date)
        listener?.invoke(date)
    }

    private fun openTimePicker(currentDateTime: LocalDateTime, cancelCallback: () -> Unit = {}) {
        val earliestDate = earliestDateTime.toLocalDate()
        val earliestTime = earliestDateTime.toLocalTime()
        val currentTime = currentDateTime.toLocalTime()
        // The minimum time applies only when the shown date is the earliest date; on later days
        // any time is allowed.
        val dialog = createTimePicker(currentTime, colors, title,
                if ((currentDateTime.toLocalDate() == earliestDate)) earliestTime else null,
                minuteInterval, { cancelCallback() }) { time ->
            val newDateTime = time.atDate(currentDateTime.toLocalDate())
            notifyListener(newDateTime)
        }
        // The view's context must be a FragmentActivity, otherwise this cast throws.
        dialog.showOnce((context as FragmentActivity).supportFragmentManager, "timePicker")
    }

    private fun updateFields(currentDateTime: LocalDateTime) {
        findViewById<TextInputEditText>(ViewIds.date).setText(DateUtil.formatShortDate(currentDateTime))
        // Uses the short localized style, e.g. 14:15 or 2:15 PM depending on the locale.
        val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        findViewById<TextInputEditText>(ViewIds.time).setText(timeFormatter.format(currentDateTime))

        val earliestDate = earliestDateTime.toLocalDate()
        val earliestTime = earliestDateTime.toLocalTime()

        // Handlers are rebound on each update because they capture currentDateTime.
        findViewById<TextInputEditText>(ViewIds.date).setOnClickListener {
            val currentDate = currentDateTime.toLocalDate()
            // No minDate is passed, so the picker's default of today applies.
            val dialog = createDatePicker(currentDate, colors, title) { date ->
                val currentTime = currentDateTime.toLocalTime()
                // On the earliest date, a time before the earliest is raised to it; e.g. an
                // earliest time of 14:15 with a current time of 09:00 gives 14:15.
                val newDate = date.atTime(if ((earliestDate == date) && currentTime.isBefore(earliestTime)) earliestTime else currentTime)
                // Cancelling the time picker still reports the new date with its adjusted time.
                openTimePicker(newDate) { notifyListener(newDate) }
            }
            dialog.showOnce((context as FragmentActivity).supportFragmentManager, "datePicker")
        }

        findViewById<TextInputEditText>(ViewIds.time).setOnClickListener {
            openTimePicker(currentDateTime)
        }
    }
}
