/*
 * Lets Moshi look past MoshiQualifier annotations: when a type carries any, it asks for the next
 * adapter with them removed, wrapped to reject null values.
 */
package eu.syrelio.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class StrippingAnnotationAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.none { it is MoshiQualifier }) {
            return null
        }

        val strippedAnnotations = annotations
            .filter { it !is MoshiQualifier }
            .toSet()

        // Passing this factory to nextAdapter makes Moshi search only the factories after it.
        return moshi.nextAdapter<Any>(this, type, strippedAnnotations)
            .nonNull()
    }
}
