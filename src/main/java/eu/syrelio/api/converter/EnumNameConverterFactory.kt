/*
 * Lets Retrofit write enum parameters marked UseJsonName as strings, using each constant's Moshi
 * Json name when it has one and its declared name otherwise.
 */
package eu.syrelio.api.converter

import com.squareup.moshi.Json
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class EnumNameConverterFactory : Converter.Factory() {

    companion object {
        fun create() = EnumNameConverterFactory()
    }

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {

        // Only a plain Class that is not an enum is turned away, so a non-Class type still goes on
        // to the annotation check.
        if (type is Class<*> && !type.isEnum) {
            return null
        }

        if (annotations.none { it is UseJsonName }) {
            return null
        }

        return JsonNameEnumConverter
    }

    private object JsonNameEnumConverter : Converter<Any, String> {
        override fun convert(value: Any?): String? {
            val enumValue = value as Enum<*>

            // Each enum constant is a public static field named after the constant, so getField
            // reaches the annotations on its declaration.
            val annotation = enumValue.javaClass.getField(enumValue.name).annotations
                .firstOrNull { it is Json }

            return if (annotation != null) {
                (annotation as Json).name
            } else {
                enumValue.name
            }
        }
    }
}
