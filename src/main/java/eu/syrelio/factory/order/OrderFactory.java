/*
 * Builds an OrderPollerFactory. Unlike the sibling factories, it passes the TaxiApi and
 * ActiveOrderRepository providers themselves rather than resolved instances. So get resolves
 * nothing, and the created poller factory decides when, if ever, to call them.
 */
package eu.syrelio.factory.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class OrderFactory implements dagger.internal.Factory<OrderPollerFactory> {
  private final javax.inject.Provider<TaxiApi> apiProvider;

  private final javax.inject.Provider<ActiveOrderRepository> orderProvider;

  public OrderFactory(
      javax.inject.Provider<TaxiApi> apiProvider,
      javax.inject.Provider<ActiveOrderRepository>
      orderProvider) {
    this.apiProvider = apiProvider;
    this.orderProvider = orderProvider;
  }

  public static OrderFactory create(
      javax.inject.Provider<TaxiApi> apiProvider,
      javax.inject.Provider<ActiveOrderRepository>
      orderProvider) {
    return new OrderFactory(apiProvider, orderProvider);
  }

  public static OrderPollerFactory provide(
      javax.inject.Provider<TaxiApi> taxiApiProvider,
      javax.inject.Provider<ActiveOrderRepository>
          pollerProvider) {
    return new OrderPollerFactory(taxiApiProvider, pollerProvider);
  }

  @Override
  public OrderPollerFactory get() {
    // Providers are forwarded unresolved. OrderRepositoryFactory builds an ActiveOrderRepository
    // from an OrderPollerFactory provider, so if both were wired together and this also resolved
    // eagerly, each get would trigger the other without end.
    return provide(apiProvider, orderProvider);
  }
}
