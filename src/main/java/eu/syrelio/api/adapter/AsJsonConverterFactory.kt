/*
 * Lets Retrofit turn parameters marked @AsJson into their Moshi JSON text; for example, a
 * List<String> query value becomes the string ["a","b"].
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import eu.syrelio.api.converter.AsJson
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

// JsonConverterFactory is a converter factory for Retrofit that can
// convert (URL-ish values only) into strings encoded using Moshi.
class JsonConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        // Returning null lets Retrofit fall back to its other converters, or to toString, for
        // parameters without @AsJson.
        if (annotations.none { it is AsJson }) {
            return null
        }

        return Converter<Any, String> {
            // The Moshi adapter is looked up again on each conversion.
            return@Converter moshi.adapter<Any>(type, filterJsonAnnotations(annotations)).toJson(it)
        }
    }

    private fun filterJsonAnnotations(annotations: Array<out Annotation>): Set<Annotation> {
        return annotations.asSequence()
            .filter { annotation -> annotation.annotationClass.java.annotations.any { it is JsonQualifier } }
            .toSet()
    }
}
