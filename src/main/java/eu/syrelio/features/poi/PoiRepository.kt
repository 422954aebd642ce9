/*
 * Loads points of interest for a position through CachedLoader, fetching each list with
 * TaxiApi.getPoiList. buildQueryStream shapes incoming positions first: a new position replaces
 * the kept one only when it is far enough away, repeats are dropped, and each kept position is
 * wrapped as a successful Resource.
 */
package eu.syrelio.features.poi

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.factory.CachedLoader
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class PoiRepository(
        apiService: TaxiApi
) : CachedLoader<Address, List<Address>>(PoiListFetcher(apiService)) {

    private class PoiListFetcher(private val apiService: TaxiApi) : (Address) -> Single<List<Address>> {
        override fun invoke(position: Address) = apiService.getPoiList(position)
    }

    override fun buildQueryStream(
            query: Observable<Address>
    ): Observable<Resource<Address>> = query
            .scan(QueryMerger)
            .distinctUntilChanged()
            .map(ResourceWrapper)
            .repeatOnRefresh()

    private object QueryMerger : BiFunction<Address, Address, Address> {
        // Keeps the old query unless the distance exceeds 0.5; for a distance of 0.3 the old
        // instance is returned again, so distinctUntilChanged emits nothing new.
        override fun apply(
                oldQuery: Address, newQuery: Address
        ): Address = if (GeoCalculator.distance(oldQuery.asPoint(), newQuery.asPoint()) > 0.5) {
            newQuery
        } else {
            oldQuery
        }
    }

    private object ResourceWrapper : Function<Address, Resource<Address>> {
        override fun apply(t: Address): Resource<Address> = Resource.Success(t)
    }

}
