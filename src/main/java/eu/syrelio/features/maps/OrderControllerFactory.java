/*
 * Dagger factory for OrderViewModel. Each get takes an OrderFragment and a RepositoryCache from
 * their providers and asks OrderDraftProvider.provideOrderDraft to build the view model. The
 * static provide makes the same call with instances already in hand and rejects a null result with
 * a NullPointerException, so callers never receive null.
 */
package eu.syrelio.features.maps;

import eu.syrelio.features.maps.order.OrderFragment;
import eu.syrelio.features.orderdraft.OrderViewModel;
import eu.syrelio.features.orderdraft.RepositoryCache;

public final class OrderControllerFactory implements dagger.internal.Factory<OrderViewModel> {

    /**
     * Held directly rather than through a Provider, so the same object serves every get call.
     */
    private final OrderDraftProvider orderDraftProvider;
    private final javax.inject.Provider<OrderFragment> fragmentProvider;
    private final javax.inject.Provider<RepositoryCache> repositoryProvider;

    public OrderControllerFactory(OrderDraftProvider orderDraftProvider,
                                  javax.inject.Provider<OrderFragment> fragmentProvider,
                                  javax.inject.Provider<RepositoryCache> repositoryProvider) {
        this.orderDraftProvider = orderDraftProvider;
        this.fragmentProvider = fragmentProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static OrderControllerFactory create(OrderDraftProvider orderDraftProvider,
                                                javax.inject.Provider<OrderFragment> fragmentProvider,
                                                javax.inject.Provider<RepositoryCache> repositoryProvider) {
        return new OrderControllerFactory(orderDraftProvider, fragmentProvider, repositoryProvider);
    }

    public static OrderViewModel provide(OrderDraftProvider orderDraftProvider,
                                         OrderFragment fragment, RepositoryCache repositoryCache) {
        OrderViewModel viewModel = orderDraftProvider.provideOrderDraft(fragment, repositoryCache);
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }

    /**
     * The fragment and the cache are fetched fresh each time, and this factory keeps no result
     * between calls.
     */
    @Override
    public OrderViewModel get() {
        return provide(orderDraftProvider, fragmentProvider.get(), repositoryProvider.get());
    }
}
