/*
 * Hands out a HexColorAdapter for Int properties qualified with @HexColor; a JetBrains @Nullable
 * among the annotations picks the variant that reads JSON null as null instead of 0xFFFFFF.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import eu.syrelio.api.model.HexColor
import java.lang.reflect.Type
import org.jetbrains.annotations.Nullable

class HexColorAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Both the boxed and the primitive class are accepted, since a Kotlin Int? is reported as
        // Integer and a plain Int as int.
        if (type != java.lang.Integer::class.java && type != Int::class.javaPrimitiveType) {
            return null
        }

        if (!annotations.any { it is HexColor }) {
            return null
        }

        return if (annotations.any { it is Nullable }) {
            HexColorAdapter(true)
        } else {
            HexColorAdapter()
        }
    }

}
