/*
 * Moshi adapter between hex color strings and Int colors that forces the top alpha byte to 0xFF on
 * read and drops it on write.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class HexColorAdapter(private val nullForWhite: Boolean = false) : JsonAdapter<Int?>() {

    private fun defaultValue(): Int? {
        return if (nullForWhite) null else 0xFFFFFF
    }

    override fun fromJson(reader: JsonReader): Int? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Nothing>()
            return defaultValue()
        }

        val colorString = reader.nextString()
        // An empty string gives 0xFFFFFF, without the alpha byte, whatever nullForWhite is set to.
        if (colorString == "") {
            return 0xFFFFFF
        }
        val color = colorString.substring(0).toInt(16)
        // For example, "ff0000" parses to 0xFF0000 and becomes 0xFFFF0000; a leading '#' makes
        // toInt throw NumberFormatException.
        return 0xFF000000.toInt() or color
    }

    override fun toJson(writer: JsonWriter, value: Int?) {
        // Only the exact value 0xFFFFFF is written as null; a parsed 0xFFFFFFFF has its alpha byte
        // set and is written as "ffffff".
        if (value == null || value == 0xFFFFFF) {
            writer.nullValue()
            return
        }

        writer.value(String.format("%06x", value and 0xFFFFFF))
    }

}
