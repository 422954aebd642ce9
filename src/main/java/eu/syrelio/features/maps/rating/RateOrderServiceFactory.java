/*
 * Dagger factory exposing the OrderPoller that RateOrderModule builds from an
 * ActiveOrderRepository and a String. The module is held directly, and both inputs come from
 * providers on each get().
 */
package eu.syrelio.features.maps.rating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.factory.order.OrderPoller;
import javax.inject.Provider;

public final class RateOrderServiceFactory implements Factory<OrderPoller> {
   /**
    * The binding is a plain String, so whichever String the graph binds is what reaches getOrder.
    */
   private final Provider<String> apiKeyProvider;
   private final RateOrderModule module;
   private final Provider<ActiveOrderRepository> repositoryProvider;

   /**
    * Argument order is module, repository, key, unlike the field order. The repository and key
    * differ in type, so a swap between them does not compile.
    */
   public RateOrderServiceFactory(RateOrderModule module, Provider<ActiveOrderRepository> repositoryProvider, Provider<String> apiKeyProvider) {
      this.module = module;
      this.repositoryProvider = repositoryProvider;
      this.apiKeyProvider = apiKeyProvider;
   }

   public static RateOrderServiceFactory create(RateOrderModule module, Provider<ActiveOrderRepository> repositoryProvider, Provider<String> apiKeyProvider) {
      return new RateOrderServiceFactory(module, repositoryProvider, apiKeyProvider);
   }

   public static OrderPoller provideOrderService(RateOrderModule module, ActiveOrderRepository repository, String apiKey) {
      OrderPoller orderPoller = module.getOrder(repository, apiKey);
      // A null OrderPoller from the module throws a NullPointerException here at injection time.
      Preconditions.checkNotNull(orderPoller, "Cannot return null from a non-@Nullable @Provides method");
      return orderPoller;
   }

   @Override
   public OrderPoller get() {
      // Both providers are resolved on each call, repository first, then the key.
      return provideOrderService(this.module, this.repositoryProvider.get(), this.apiKeyProvider.get());
   }
}
