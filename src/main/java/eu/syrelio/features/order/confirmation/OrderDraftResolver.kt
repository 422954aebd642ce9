/*
 * Returns the cached order view model for the activity's draft id; the !! throws
 * NullPointerException when no repository is cached for that id.
 */
package eu.syrelio.features.order.confirmation

import eu.syrelio.features.orderdraft.OrderViewModel
import eu.syrelio.features.orderdraft.RepositoryCache

class OrderDraftResolver {

    fun resolve(orderDraftManager: RepositoryCache, activity: OrderConfirmationActivity): OrderViewModel {
        return orderDraftManager.cachedRepositoryFor(activity.orderDraftId)!!
    }
}
