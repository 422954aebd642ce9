package eu.syrelio.api.model.order

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson

/**
 * Reads a "A|B|C" string as a list of its parts and writes a list back in that form, for values
 * marked [PipedString].
 */
class PipedStringToArrayConverter {

    @JsonQualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PipedString

    @FromJson
    @PipedString
    fun fromJson(value: String): List<String> = if (value.isEmpty()) emptyList() else value.split('|')

    @ToJson
    fun toJson(@PipedString values: List<String>): String = values.joinToString("|")
}
