/*
 * Builds an OrderPoller for an id. The API and repository are resolved through providers only when
 * create runs, so this factory can exist before the repository that takes it.
 */
package eu.syrelio.factory.order

import eu.syrelio.api.client.taxibackend.TaxiApi

class OrderPollerFactory(
    private val apiService: javax.inject.Provider<TaxiApi>,
    private val orderRepository: javax.inject.Provider<ActiveOrderRepository>
) {
    fun create(orderId: String): OrderPoller {
        val service = apiService.get()
        val repository = orderRepository.get()
        return OrderPoller(orderId, service, repository)
    }
}
