/*
 * Builds an ActiveOrderRepository from a TaxiApi and an OrderPollerFactory. get resolves both
 * providers immediately and passes the instances to provide, which constructs the repository. When
 * the poller factory comes from OrderFactory, resolving it here does not in turn resolve an
 * ActiveOrderRepository, because OrderFactory only stores providers.
 */
package eu.syrelio.factory.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class OrderRepositoryFactory implements dagger.internal.Factory<ActiveOrderRepository> {
  private final javax.inject.Provider<TaxiApi> apiProvider;

  private final javax.inject.Provider<OrderPollerFactory> orderProvider;

  public OrderRepositoryFactory(
      javax.inject.Provider<TaxiApi> apiProvider, javax.inject.Provider<OrderPollerFactory> orderProvider) {
    this.apiProvider = apiProvider;
    this.orderProvider = orderProvider;
  }

  public static OrderRepositoryFactory create(
      javax.inject.Provider<TaxiApi> apiProvider, javax.inject.Provider<OrderPollerFactory> orderProvider) {
    return new OrderRepositoryFactory(apiProvider, orderProvider);
  }

  public static ActiveOrderRepository provide(
          TaxiApi api,
          OrderPollerFactory dependency) {
    return new ActiveOrderRepository(api, dependency);
  }

  @Override
  public ActiveOrderRepository get() {
    return provide(apiProvider.get(), orderProvider.get());
  }
}
