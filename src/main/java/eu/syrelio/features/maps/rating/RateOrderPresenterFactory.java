/*
 * Dagger factory for RateOrderViewModel. Its single dependency is an OrderPoller, taken from the
 * provider held in repositoryProvider.
 */
package eu.syrelio.features.maps.rating;

import dagger.internal.Factory;
import eu.syrelio.factory.order.OrderPoller;
import javax.inject.Provider;

public final class RateOrderPresenterFactory implements Factory<RateOrderViewModel> {
   private final Provider<OrderPoller> repositoryProvider;

   public RateOrderPresenterFactory(Provider<OrderPoller> repositoryProvider) {
      this.repositoryProvider = repositoryProvider;
   }

   public static RateOrderPresenterFactory create(Provider<OrderPoller> repositoryProvider) {
      return new RateOrderPresenterFactory(repositoryProvider);
   }

   public static RateOrderViewModel newInstance(OrderPoller orderPoller) {
      return new RateOrderViewModel(orderPoller);
   }

   @Override
   public RateOrderViewModel get() {
      // Each call builds a new view model; the OrderPoller is shared only if its provider returns
      // the same instance.
      return newInstance(this.repositoryProvider.get());
   }
}
