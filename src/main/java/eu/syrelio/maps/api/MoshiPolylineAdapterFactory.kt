/*
 * Lets Moshi read a field annotated with Polyline as a list of positions. The factory answers for
 * any type carrying that annotation, and its adapter reads a JSON string and hands it to
 * PolylineDecoder.
 */
package eu.syrelio.maps.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.syrelio.features.animation.Position2
import java.lang.reflect.Type

class MoshiPolylineAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Null tells Moshi to ask the next factory, so unannotated types keep their usual
        // adapters.
        if (annotations.none { it is Polyline }) {
            return null
        }
        return PolylineAdapter()
    }

    private class PolylineAdapter : JsonAdapter<List<Position2>?>() {
        override fun toJson(writer: JsonWriter, value: List<Position2>?) {
            throw UnsupportedOperationException("not implemented")
        }

        override fun fromJson(reader: JsonReader): List<Position2>? {
            // The JSON value must be a string or number token, otherwise nextString throws.
            val value = reader.nextString()
            return PolylineDecoder.decode(value)
        }
    }
}
