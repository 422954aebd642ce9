/*
 * Supplies Moshi adapters that read and write LocalDateTime as day.month.year hour:minute text,
 * with or without seconds. A property marked @WithSeconds gets the seconds pattern as its primary
 * and the minutes pattern as its fallback, and any other property gets the reverse. Reading tries
 * the primary pattern, logs a failure through LogBroadcaster and retries with the fallback, while
 * writing always uses the primary. The two formatters live in the companion and are built once, on
 * first use, for all adapters.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.syrelio.common.logging.LogBroadcaster
import java.lang.reflect.Type
import java.util.Locale
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

class LocalDateTimeAdapterFactory : JsonAdapter.Factory {

    companion object {

        private val dateTimeFormatLazy = lazy { DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.GERMAN) }

        private val dateTimeWithSecondsFormatLazy = lazy { DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss", Locale.GERMAN) }

        private val dateFormat: DateTimeFormatter
            get() = dateTimeFormatLazy.value

        private val dateFormatWithSeconds: DateTimeFormatter
            get() = dateTimeWithSecondsFormatLazy.value

    }

    /**
     * dateFormat here is the adapter's primary pattern, and it shadows the companion property of
     * the same name.
     */
    private class LocalDateTimeAdapter(
        private val dateFormat: DateTimeFormatter,
        private val fallback: DateTimeFormatter
    ) : JsonAdapter<LocalDateTime>() {

        override fun fromJson(reader: JsonReader): LocalDateTime? {
            if (reader.peek() == JsonReader.Token.NULL) {
                return reader.nextNull()
            }

            val string = reader.nextString()
            return try {
                LocalDateTime.parse(string, dateFormat)
            } catch (e: DateTimeParseException) {
                LogBroadcaster.logError(e)
                LogBroadcaster.log("Couldn't parse `$string`, falling back to $fallback")
                // If the fallback fails too, its DateTimeParseException goes to the caller. For
                // example, under @WithSeconds, text without seconds fails the primary parse, is
                // logged, and then parses with the minutes pattern.
                LocalDateTime.parse(string, fallback)
            }
        }

        override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
            if (value == null) {
                writer.nullValue()
                return
            }

            // A value read through the fallback is written back in the primary pattern, so a round
            // trip can add the seconds field, or drop it.
            writer.value(dateFormat.format(value))
        }

    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != LocalDateTime::class.java) {
            return null
        }

        val withSeconds = annotations.any { it is WithSeconds }
        return if (withSeconds) {
            LocalDateTimeAdapter(dateFormatWithSeconds, dateFormat)
        } else {
            LocalDateTimeAdapter(dateFormat, dateFormatWithSeconds)
        }
    }

}
