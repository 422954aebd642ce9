package eu.syrelio.features.orderdraft;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.maps.deeplink.DeepLinkParser;
import eu.syrelio.features.maps.order.OrderProductsViewModel;
import eu.syrelio.features.maps.order.ProductOptionReloader;
import eu.syrelio.features.maps.order.RouteRepository;

/**
 * Builds a fresh OrderViewModel on every get. Nothing is cached here, so each get asks all six
 * providers again.
 */
public final class OrderPresenterInjector implements h.b.e_2<OrderViewModel> {
    private final k.a.a<String> nameProvider;

    private final k.a.a<TaxiApi> backendProvider;

    private final k.a.a<OrderProductsViewModel> orderPresenterProvider;

    private final k.a.a<RouteRepository> orderNavigatorProvider;

    private final k.a.a<ProductOptionReloader> orderMapperProvider;

    private final k.a.a<DeepLinkParser> mapsProvider;

    /**
     * Argument order must stay in step with newInstance and the OrderViewModel constructor: name,
     * TaxiApi, OrderProductsViewModel, RouteRepository, ProductOptionReloader, DeepLinkParser.
     */
    public OrderPresenterInjector(k.a.a<String> nameProvider, k.a.a<TaxiApi> backendProvider, k.a.a<OrderProductsViewModel> orderPresenterProvider, k.a.a<RouteRepository> orderNavigatorProvider, k.a.a<ProductOptionReloader> orderMapperProvider, k.a.a<DeepLinkParser> mapsProvider) {
        this.nameProvider = nameProvider;
        this.backendProvider = backendProvider;
        this.orderPresenterProvider = orderPresenterProvider;
        this.orderNavigatorProvider = orderNavigatorProvider;
        this.orderMapperProvider = orderMapperProvider;
        this.mapsProvider = mapsProvider;
    }

    public static OrderPresenterInjector create(k.a.a<String> nameProvider, k.a.a<TaxiApi> backendProvider, k.a.a<OrderProductsViewModel> orderPresenterProvider, k.a.a<RouteRepository> orderNavigatorProvider, k.a.a<ProductOptionReloader> orderMapperProvider, k.a.a<DeepLinkParser> mapsProvider) {
        return new OrderPresenterInjector(nameProvider, backendProvider, orderPresenterProvider, orderNavigatorProvider, orderMapperProvider, mapsProvider);
    }

    public static OrderViewModel newInstance(String name, TaxiApi backend, OrderProductsViewModel orderPresenter, RouteRepository orderNavigator, ProductOptionReloader orderMapper, DeepLinkParser maps) {
        return new OrderViewModel(name, backend, orderPresenter, orderNavigator, orderMapper, maps);
    }

    @Override
    public OrderViewModel get() {
        // The providers are called in constructor argument order.
        return newInstance(nameProvider.get(), backendProvider.get(), orderPresenterProvider.get(), orderNavigatorProvider.get(), orderMapperProvider.get(), mapsProvider.get());
    }
}
