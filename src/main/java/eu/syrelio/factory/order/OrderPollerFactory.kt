package eu.syrelio.factory.order

import eu.syrelio.api.client.taxibackend.TaxiApi

class OrderPollerFactory(
    private val apiService: k.a.a<TaxiApi>,
    private val orderRepository: k.a.a<ActiveOrderRepository>
) {
    /**
     * Calls get() on both providers again for every poller created.
     */
    fun create(orderId: String): OrderPoller {
        val service = apiService.get()
        val repository = orderRepository.get()
        return OrderPoller(orderId, service, repository)
    }
}
