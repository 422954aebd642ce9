package eu.syrelio.di.app

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.syrelio.api.model.order.ScheduleDateTime
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * Converts the schedule (pre-order time) values of order options: the backend sends a departure
 * of a station timetable as its date and time text, "dd.MM.yyyy HH:mm"; the app keeps that text
 * for display and the parsed time. A departure is sent back in the same form.
 */
class ScheduleConverter {

    private val format = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.GERMAN)

    @FromJson
    fun fromJson(text: String): ScheduleDateTime = ScheduleDateTime(LocalDateTime.parse(text, format), text)

    @ToJson
    fun toJson(schedule: ScheduleDateTime): String = schedule.dateTime.format(format)
}
