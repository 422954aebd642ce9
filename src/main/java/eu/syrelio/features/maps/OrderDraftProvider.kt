/*
 * Fetches the OrderViewModel from the given RepositoryCache via repositoryFor, using the result of
 * the fragment's h2() call; it holds no state of its own.
 */
package eu.syrelio.features.maps

import eu.syrelio.features.maps.order.OrderFragment
import eu.syrelio.features.orderdraft.OrderViewModel
import eu.syrelio.features.orderdraft.RepositoryCache

class OrderDraftProvider {

    fun provideOrderDraft(
        orderFragment: OrderFragment,
        orderDraftManager: RepositoryCache
    ): OrderViewModel {
        return orderDraftManager.repositoryFor(orderFragment.h2())
    }

}
