package eu.syrelio.features.maps

import dagger.Module
import dagger.Provides
import eu.syrelio.factory.order.ActiveOrderRepository
import eu.syrelio.factory.order.OrderPoller
import eu.syrelio.features.maps.active.ActiveOrderFragment

@Module
class ActiveOrderModule {

    /**
     * The poller of the order the fragment shows; the repository keeps one poller per order.
     */
    @Provides
    fun provideOrderPoller(repository: ActiveOrderRepository, fragment: ActiveOrderFragment): OrderPoller {
        return repository.getOrderPoller(fragment.orderId)
    }
}
