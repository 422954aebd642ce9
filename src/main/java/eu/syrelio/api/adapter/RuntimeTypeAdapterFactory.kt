package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class RuntimeTypeAdapterFactory(vararg classes: Class<*>) : JsonAdapter.Factory {

    private val classSet by lazy { classes.toHashSet() }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Matches exact Type equality only, so subtypes and parameterized forms of a registered
        // class are not intercepted.
        if (classSet.contains(type)) {
            return RuntimeClassAdapter<Any>(annotations, moshi)
        }
        return null
    }
}

// Serializes values with the adapter of their runtime class; reading is not supported.
private class RuntimeClassAdapter<T : Any>(
    private val annotations: Set<@JvmSuppressWildcards Annotation>,
    private val moshi: Moshi
) : JsonAdapter<T>() {

    private fun adapterFor(type: Class<*>): JsonAdapter<Any> = moshi.adapter(type, annotations)

    override fun fromJson(reader: JsonReader): T? = TODO()

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // The value's runtime class picks the adapter, so a subclass writes its own fields rather
        // than the declared type's.
        val adapter = adapterFor(value.javaClass)
        adapter.toJson(writer, value)
    }
}
