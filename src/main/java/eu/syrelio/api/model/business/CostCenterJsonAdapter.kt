/*
 * Reads and writes CostCenter by hand with Moshi's streaming API. fromJson walks the object once,
 * matching keys against a fixed Options table, and then requires an id and a name before building
 * the object. toJson writes the same four keys back, with isActive under the key active, so a
 * written value reads back unchanged. For example, {"id":"7","name":"A"} reads as CostCenter("7",
 * "A", "", true).
 */
package eu.syrelio.api.model.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [CostCenter] with the keys id, name, description and active. A missing
 * description reads as empty, a missing active flag as true.
 */
internal class CostCenterJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<CostCenter>() {

    /**
     * The position of each key in this table is the index that selectName returns, which is what
     * the when branches below match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "active")

    override fun fromJson(reader: JsonReader): CostCenter? {
        // A JSON null yields a null CostCenter instead of an error.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var id: String? = null
        var name: String? = null
        // These defaults stand whenever the key is absent.
        var description = ""
        var active = true
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = reader.nextString()
                1 -> name = reader.nextString()
                // An explicit null description also becomes "", so a CostCenter never holds null
                // here.
                2 -> description = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() ?: "" else reader.nextString()
                // nextBoolean throws a JsonDataException on a null or non-boolean value, so the
                // default of true only covers an absent key.
                3 -> active = reader.nextBoolean()
                else -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id or name throws with the reader's path; an explicit null for either one
        // already fails earlier, in nextString.
        return CostCenter(
            id ?: throw JsonDataException("Required value 'id' missing at ${reader.path}"),
            name ?: throw JsonDataException("Required value 'name' missing at ${reader.path}"),
            description,
            active
        )
    }

    override fun toJson(writer: JsonWriter, value: CostCenter?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(value.id)
        writer.name("name").value(value.name)
        writer.name("description").value(value.description)
        writer.name("active").value(value.isActive)
        writer.endObject()
    }
}
