/*
 * Lets Retrofit send parameters marked AsJson as JSON text. For such a parameter it builds a Moshi
 * adapter for the declared type, keeping only the annotations that are JSON qualifiers. The
 * returned converter then serializes each value with that adapter. Without AsJson it returns null,
 * so Retrofit asks its other converter factories.
 */
package eu.syrelio.api.converter

import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.Collections

class AsJsonConverterFactory(private val moshi: Moshi) : Converter.Factory() {
    companion object {
        fun create(moshi: Moshi) = AsJsonConverterFactory(moshi)
    }

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (annotations.none { it is AsJson }) {
            return null
        }

        val jsonAnnotations = filterJsonAnnotations(annotations)

        val adapter = moshi.adapter<Any>(type, jsonAnnotations)
        return Converter<Any, String> { value ->
         return@Converter adapter.toJson(value)
        }
    }

    private fun filterJsonAnnotations(annotations: Array<out Annotation>): Set<Annotation> {
        var jsonAnnotations: MutableSet<Annotation>? = null

        for (annotation in annotations) {
            // An annotation counts when its own class carries JsonQualifier; AsJson itself is
            // dropped unless it does.
            if (annotation.annotationClass.java.isAnnotationPresent(JsonQualifier::class.java)) {
                if (jsonAnnotations == null) {
                    jsonAnnotations = mutableSetOf()
                }
                jsonAnnotations.add(annotation)
            }
        }

        // With no qualifiers found, the shared empty set is returned.
        return jsonAnnotations?.let { Collections.unmodifiableSet(it) } ?: emptySet()
    }
}
