/*
 * Loads stations for a StationQuery through the taxi API on the IO scheduler. Each query's
 * addresses are converted before the call, and CachedLoader supplies the request and result
 * handling.
 */
package eu.syrelio.features.stationselection

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.Station
import eu.syrelio.factory.CachedLoader
import io.reactivex.schedulers.Schedulers

class StationRepository(productId: String, apiService: TaxiApi) : CachedLoader<StationQuery, List<Station>>(
    { query ->
        val address = StationAddressKt.toAddress(query.address)
        val secondAddress = StationAddressKt.toAddress(query.secondAddress)
        val text = query.query
        /**
         * The text is sent as null when empty, as typed when it already contains "%", and
         * otherwise with "%" in front, so "abc" becomes "%abc".
         */
        apiService.loadStations(
            productId,
            query.type,
            if (text.length <= 0 || text.contains("%")) if (text.length <= 0) null else text else "%$text",
            address,
            secondAddress
        )
            .subscribeOn(Schedulers.io())
    }
)
