/*
 * Turns a failure into an Error resource with no data, so the stream ends with an item instead of
 * an error.
 */
package eu.syrelio.factory

import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal class ErrorWrapper<R> : Function<Throwable, Resource<R>> {
    override fun apply(it: Throwable): Resource<R> {
        return Resource.Error(null, it)
    }
}
