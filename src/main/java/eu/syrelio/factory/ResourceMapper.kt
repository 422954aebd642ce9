/*
 * Unwraps a cache result into a Success resource and drops its timestamp, so cached data reaches
 * loaders like fresh data.
 */
package eu.syrelio.factory

import eu.syrelio.common.cache.CacheResult
import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal class ResourceMapper<T> : Function<CacheResult<T>, Resource<T>> {
    override fun apply(it: CacheResult<T>): Resource<T> {
        return Resource.Success(it.value)
    }
}
