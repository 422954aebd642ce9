package eu.syrelio.factory.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class OrderRepositoryFactory implements h.b.e_2<ActiveOrderRepository> {
  private final k.a.a<TaxiApi> apiProvider;

  private final k.a.a<OrderPollerFactory> orderProvider;

  public OrderRepositoryFactory(
      k.a.a<TaxiApi> apiProvider, k.a.a<OrderPollerFactory> orderProvider) {
    this.apiProvider = apiProvider;
    this.orderProvider = orderProvider;
  }

  public static OrderRepositoryFactory create(
      k.a.a<TaxiApi> apiProvider, k.a.a<OrderPollerFactory> orderProvider) {
    return new OrderRepositoryFactory(apiProvider, orderProvider);
  }

  public static ActiveOrderRepository provide(
          TaxiApi api,
          OrderPollerFactory dependency) {
    return new ActiveOrderRepository(api, dependency);
  }

  @Override
  public ActiveOrderRepository get() {
    // If orderProvider is backed by OrderFactory, that call never asks for an
    // ActiveOrderRepository, so the two types can refer to each other without looping here.
    return provide(apiProvider.get(), orderProvider.get());
  }
}
