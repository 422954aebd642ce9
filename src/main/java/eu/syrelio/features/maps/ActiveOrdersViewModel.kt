/*
 * Passes the screen's reload, refresh and cancel calls straight to ActiveOrderRepository and
 * exposes its active-order stream, while holding the current map route for the screen.
 */
package eu.syrelio.features.maps

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.order.Order
import eu.syrelio.factory.order.ActiveOrderRepository
import eu.syrelio.factory.triggerLoad
import eu.syrelio.resource.Resource
import io.reactivex.Observable

class ActiveOrdersViewModel(
    private val activeOrderRepository: ActiveOrderRepository
) : ViewModel() {
    /**
     * Starting at MapRoute.Products(null) gives every subscriber a route at once, and because the
     * relay itself is exposed, any caller can push a new route.
     */
    private val screenRelay = BehaviorRelay.createDefault<MapRoute>(MapRoute.Products(null))
    val activeOrders: Observable<Resource<List<Order>>> get() = activeOrderRepository.activeOrdersStream

    val screen: BehaviorRelay<MapRoute> get() = screenRelay

    fun reloadActiveOrders() = activeOrderRepository.triggerLoad()

    fun refreshActiveOrders() = activeOrderRepository.refresh()

    fun cancelOrder(orderId: String) = activeOrderRepository.removeOrder(orderId)
}
