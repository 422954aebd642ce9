/*
 * Dagger factory that builds an OrderViewModel from six providers. create only wraps the
 * providers. Each get call asks every provider for a value in constructor order and passes the
 * values to newInstance, which calls the OrderViewModel constructor, so every get yields a new
 * view model. newInstance can also be called directly with ready values, bypassing the providers.
 */
package eu.syrelio.features.orderdraft;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.maps.deeplink.DeepLinkParser;
import eu.syrelio.features.maps.order.OrderProductsViewModel;
import eu.syrelio.features.maps.order.ProductOptionReloader;
import eu.syrelio.features.maps.order.RouteRepository;

public final class OrderPresenterInjector implements dagger.internal.Factory<OrderViewModel> {
    /**
     * Supplies the String passed as the view model's first constructor argument.
     */
    private final javax.inject.Provider<String> nameProvider;

    private final javax.inject.Provider<TaxiApi> backendProvider;

    private final javax.inject.Provider<OrderProductsViewModel> orderPresenterProvider;

    private final javax.inject.Provider<RouteRepository> orderNavigatorProvider;

    private final javax.inject.Provider<ProductOptionReloader> orderMapperProvider;

    private final javax.inject.Provider<DeepLinkParser> mapsProvider;

    public OrderPresenterInjector(javax.inject.Provider<String> nameProvider, javax.inject.Provider<TaxiApi> backendProvider, javax.inject.Provider<OrderProductsViewModel> orderPresenterProvider, javax.inject.Provider<RouteRepository> orderNavigatorProvider, javax.inject.Provider<ProductOptionReloader> orderMapperProvider, javax.inject.Provider<DeepLinkParser> mapsProvider) {
        this.nameProvider = nameProvider;
        this.backendProvider = backendProvider;
        this.orderPresenterProvider = orderPresenterProvider;
        this.orderNavigatorProvider = orderNavigatorProvider;
        this.orderMapperProvider = orderMapperProvider;
        this.mapsProvider = mapsProvider;
    }

    public static OrderPresenterInjector create(javax.inject.Provider<String> nameProvider, javax.inject.Provider<TaxiApi> backendProvider, javax.inject.Provider<OrderProductsViewModel> orderPresenterProvider, javax.inject.Provider<RouteRepository> orderNavigatorProvider, javax.inject.Provider<ProductOptionReloader> orderMapperProvider, javax.inject.Provider<DeepLinkParser> mapsProvider) {
        return new OrderPresenterInjector(nameProvider, backendProvider, orderPresenterProvider, orderNavigatorProvider, orderMapperProvider, mapsProvider);
    }

    /**
     * Arguments reach the constructor in the order declared here, so keep the two lists aligned
     * when the OrderViewModel constructor changes.
     */
    public static OrderViewModel newInstance(String name, TaxiApi backend, OrderProductsViewModel orderPresenter, RouteRepository orderNavigator, ProductOptionReloader orderMapper, DeepLinkParser maps) {
        return new OrderViewModel(name, backend, orderPresenter, orderNavigator, orderMapper, maps);
    }

    @Override
    public OrderViewModel get() {
        // Providers are queried on every call, so whether instances are shared depends on how each
        // provider is scoped, not on this factory.
        return newInstance(nameProvider.get(), backendProvider.get(), orderPresenterProvider.get(), orderNavigatorProvider.get(), orderMapperProvider.get(), mapsProvider.get());
    }
}
