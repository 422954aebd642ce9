package eu.syrelio.factory.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class OrderFactory implements h.b.e_2<OrderPollerFactory> {
  private final k.a.a<TaxiApi> apiProvider;

  private final k.a.a<ActiveOrderRepository> orderProvider;

  public OrderFactory(
      k.a.a<TaxiApi> apiProvider,
      k.a.a<ActiveOrderRepository>
      orderProvider) {
    this.apiProvider = apiProvider;
    this.orderProvider = orderProvider;
  }

  public static OrderFactory create(
      k.a.a<TaxiApi> apiProvider,
      k.a.a<ActiveOrderRepository>
      orderProvider) {
    return new OrderFactory(apiProvider, orderProvider);
  }

  public static OrderPollerFactory provide(
      k.a.a<TaxiApi> taxiApiProvider,
      k.a.a<ActiveOrderRepository>
          pollerProvider) {
    return new OrderPollerFactory(taxiApiProvider, pollerProvider);
  }

  @Override
  public OrderPollerFactory get() {
    // Hands over the providers themselves, not their values. Nothing is fetched from either
    // provider here, so any fetching is left to OrderPollerFactory.
    return provide(apiProvider, orderProvider);
  }
}
