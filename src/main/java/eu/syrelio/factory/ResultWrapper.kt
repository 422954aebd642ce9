/*
 * Wraps each fetched value as a Success resource for RemoteFetcher.fetch.
 */
package eu.syrelio.factory

import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal class ResultWrapper<R> : Function<R, Resource<R>> {
    override fun apply(o: R) = Resource.Success(o)
}
