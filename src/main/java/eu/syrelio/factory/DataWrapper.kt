/*
 * Wraps each query value as a Success resource for the loader's query stream.
 */
package eu.syrelio.factory

import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal class DataWrapper<T> : Function<T, Resource<T>> {
    override fun apply(o: T) = Resource.Success(o)
}
