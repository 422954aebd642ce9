/*
 * Rx mapping function that turns a stream error into a Resource.Error carrying the throwable, for
 * use with onErrorReturn.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal object ErrorWrapper : Function<Throwable, Resource<DraftOrder>> {
    override fun apply(throwable: Throwable): Resource<DraftOrder> = Resource.Error(error = throwable)
}
