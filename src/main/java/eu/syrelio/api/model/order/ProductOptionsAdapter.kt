package eu.syrelio.api.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Adapter factory for the product option types. No option type is in use yet, so the factory
 * hands every type on to the next one.
 */
class ProductOptionsAdapter private constructor() : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? = null

    companion object {
        @JvmStatic
        fun factory(): JsonAdapter.Factory = ProductOptionsAdapter()
    }
}
