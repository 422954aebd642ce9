/*
 * Rx mapping function that wraps a finished draft in Resource.Success.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.resource.Resource
import io.reactivex.functions.Function

internal object SuccessWrapper : Function<DraftOrder, Resource<DraftOrder>> {
    override fun apply(result: DraftOrder): Resource<DraftOrder> = Resource.Success(result)
}
