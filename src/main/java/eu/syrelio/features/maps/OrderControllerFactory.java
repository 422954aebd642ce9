package eu.syrelio.features.maps;

import eu.syrelio.features.maps.order.OrderFragment;
import eu.syrelio.features.orderdraft.OrderViewModel;
import eu.syrelio.features.orderdraft.RepositoryCache;

/**
 * Supplies an OrderViewModel built by OrderDraftProvider from the fragment and the
 * RepositoryCache.
 */
public final class OrderControllerFactory implements h.b.e_2<OrderViewModel> {

    private final OrderDraftProvider orderDraftProvider;
    private final k.a.a<OrderFragment> fragmentProvider;
    private final k.a.a<RepositoryCache> repositoryProvider;

    public OrderControllerFactory(OrderDraftProvider orderDraftProvider,
                                  k.a.a<OrderFragment> fragmentProvider,
                                  k.a.a<RepositoryCache> repositoryProvider) {
        this.orderDraftProvider = orderDraftProvider;
        this.fragmentProvider = fragmentProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static OrderControllerFactory create(OrderDraftProvider orderDraftProvider,
                                                k.a.a<OrderFragment> fragmentProvider,
                                                k.a.a<RepositoryCache> repositoryProvider) {
        return new OrderControllerFactory(orderDraftProvider, fragmentProvider, repositoryProvider);
    }

    /**
     * Static entry. The draft provider alone decides which view model is returned for this
     * fragment and cache.
     */
    public static OrderViewModel provide(OrderDraftProvider orderDraftProvider,
                                         OrderFragment fragment, RepositoryCache repositoryCache) {
        OrderViewModel viewModel = orderDraftProvider.provideOrderDraft(fragment, repositoryCache);
        h.b.i_2.f(viewModel);
        return viewModel;
    }

    /**
     * Pulls the fragment and cache anew on each call. The result is not cached, so repeated calls
     * may yield distinct view models.
     */
    @Override
    public OrderViewModel get() {
        return provide(orderDraftProvider, fragmentProvider.get(), repositoryProvider.get());
    }
}
