/*
 * Moshi adapter that reads and writes LocalDate as dd.MM.yyyy text and passes JSON null through in
 * both directions.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class LocalDateAdapter : JsonAdapter<LocalDate>() {

    /**
     * Built on first use and kept for the adapter's lifetime; one pattern serves both directions,
     * so written values parse back.
     */
    private val formatterLazy = lazy { DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMAN) }

    private val formatter: DateTimeFormatter
        get() = formatterLazy.value

    override fun fromJson(reader: JsonReader): LocalDate? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        // Text that doesn't match the pattern throws DateTimeParseException to the caller; dd and
        // MM each need two digits.
        return LocalDate.parse(reader.nextString(), formatter)
    }

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.value(formatter.format(value))
    }

}
