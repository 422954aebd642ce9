package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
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
            return RuntimeClassAdapter<Any>(type as Class<*>, annotations, moshi)
        }
        return null
    }
}

/** The field that names a value's runtime class. */
const val RUNTIME_TYPE_LABEL = "runtimeType"

// Serializes values with the adapter of their runtime class, labelled with that class, and reads
// them back into the class the label names.
private class RuntimeClassAdapter<T : Any>(
    private val baseClass: Class<*>,
    private val annotations: Set<@JvmSuppressWildcards Annotation>,
    private val moshi: Moshi
) : JsonAdapter<T>() {

    private fun adapterFor(type: Class<*>): JsonAdapter<Any> = moshi.adapter(type, annotations)

    private val valueAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    // The label is the class name within the base class's package, e.g. "OptionValueString".
    private fun labelOf(type: Class<*>): String = type.name.removePrefix(baseClass.`package`!!.name + ".")

    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val json = reader.readJsonValue() as Map<*, *>
        val label = json[RUNTIME_TYPE_LABEL] as? String
            ?: throw JsonDataException("No $RUNTIME_TYPE_LABEL for ${baseClass.simpleName} at ${reader.path}")
        // Only subclasses of the base class in its package can be named.
        val type = try {
            Class.forName(baseClass.`package`!!.name + "." + label, false, baseClass.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
        if (type == null || !baseClass.isAssignableFrom(type)) {
            throw JsonDataException("Unknown ${baseClass.simpleName} $label at ${reader.path}")
        }
        @Suppress("UNCHECKED_CAST")
        return adapterFor(type).fromJsonValue(json) as T?
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // The value's runtime class picks the adapter, so a subclass writes its own fields rather
        // than the declared type's.
        val adapter = adapterFor(value.javaClass)
        val fields = adapter.toJsonValue(value) as Map<*, *>
        writer.beginObject()
        writer.name(RUNTIME_TYPE_LABEL).value(labelOf(value.javaClass))
        for ((name, field) in fields) {
            writer.name(name as String)
            valueAdapter.toJson(writer, field)
        }
        writer.endObject()
    }
}
