/*
 * Writes values whose class implements TypeSource by asking each value for its type arguments at
 * write time. It then builds the matching parameterized type and lets Moshi's adapter for that
 * type do the writing, with the same annotations.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class TypedValueAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Parameterized types are declined so that the lookup in createParameterized, which always
        // asks for a ParameterizedType, reaches another factory instead of returning this adapter
        // again.
        if (type is ParameterizedType) {
            return null
        }

        val rawType = Types.getRawType(type)
        // Subclasses match too, because the check is isAssignableFrom on the raw class.
        if (TypeSource::class.java.isAssignableFrom(rawType)) {
            return TypedValueAdapter<Any>(rawType, annotations, moshi)
        }

        return null
    }

    private class TypedValueAdapter<T>(
        private val type: Type,
        private val annotations: Set<Annotation>,
        private val moshi: Moshi
    ) : JsonAdapter<T>() {

        private fun createParameterized(types: Array<Type>): JsonAdapter<T> {
            val parameterized = Types.newParameterizedType(type, *types)
            // The original annotations are passed along, so qualifiers on the property still
            // select the delegate; this lookup runs on every toJson call.
            return moshi.adapter<T>(parameterized, annotations)
        }

        override fun fromJson(reader: JsonReader): T? {
            // Reading typed values is not supported
            TODO()
        }

        override fun toJson(writer: JsonWriter, value: T?) {
            // A null value, a value that isn't a TypeSource, or a null type array each ends in a
            // JSON null.
            val types = (value as? TypeSource)?.getTypes()
            val delegate = types?.let {
                createParameterized(it)
            }

            if (delegate != null) {
                delegate.toJson(writer, value)
            } else {
                writer.nullValue()
            }
        }

    }

}
