/*
 * Reads and writes PasswordOptions as a JSON object with two booleans, payment and history. Fields
 * may come in any order, unknown ones are skipped and a missing one defaults to false, so
 * {"history":true} reads as payment false and history true.
 */
package eu.syrelio.api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [PasswordOptions]; a missing flag reads as false.
 */
internal class PasswordOptionsJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PasswordOptions>() {

    private val options: JsonReader.Options = JsonReader.Options.of("payment", "history")

    override fun fromJson(reader: JsonReader): PasswordOptions? {
        // A JSON null reads as a null PasswordOptions, not as an object with both flags false.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var payment = false
        var history = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> payment = reader.nextBoolean()
                1 -> history = reader.nextBoolean()
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PasswordOptions(payment, history)
    }

    override fun toJson(writer: JsonWriter, value: PasswordOptions?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("payment").value(value.payment)
        writer.name("history").value(value.history)
        writer.endObject()
    }
}
