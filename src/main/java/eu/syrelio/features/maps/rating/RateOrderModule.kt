/*
 * Dagger bindings for the rating fragment, chained as fragment, then its arguments Bundle, then
 * the order id, then an OrderPoller for that id from ActiveOrderRepository.
 */
package eu.syrelio.features.maps.rating

import android.app.Activity
import android.os.Bundle
import dagger.Module
import dagger.Provides
import eu.syrelio.factory.order.ActiveOrderRepository
import eu.syrelio.factory.order.OrderPoller

@Module
class RateOrderModule {

    @Provides
    fun getActivity(fragment: RateOrderFragment): Activity {
        return fragment.requireActivity()
    }

    @Provides
    fun getOrder(repository: ActiveOrderRepository, orderId: String): OrderPoller {
        return repository.getOrderPoller(orderId)
    }

    @Provides
    fun getArguments(f: RateOrderFragment): Bundle {
        // Throws if the fragment was created without arguments; a missing id yields an empty
        // string.
        return f.arguments!!
    }

    @Provides
    fun getOrderId(bundle: Bundle): String {
        return bundle.getString(RateOrderFragment.ARG_ORDER_ID, "")
    }
}
