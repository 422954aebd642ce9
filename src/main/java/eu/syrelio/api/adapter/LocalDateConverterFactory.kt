/*
 * Retrofit string converter that formats LocalDate parameters, such as query or path values, with
 * the same dd.MM.yyyy pattern that LocalDateAdapter uses for JSON bodies.
 */
package eu.syrelio.api.adapter

import java.lang.reflect.Type
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.Converter
import retrofit2.Retrofit

class LocalDateConverterFactory : Converter.Factory() {

    private val formatterLazy = lazy { DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMAN) }

    private val formatter: DateTimeFormatter
        get() = formatterLazy.value

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        // Other types get null, which lets Retrofit try later factories or its default toString
        // conversion.
        if (type != LocalDate::class.java) {
            return null
        }

        return object : Converter<LocalDate, String> {

            override fun convert(it: LocalDate?): String? {
                // A null date stays null and is not formatted.
                return it?.let(formatter::format)
            }

        }
    }

}
