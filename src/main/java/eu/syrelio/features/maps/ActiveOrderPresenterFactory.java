/*
 * Dagger factory for OrderPoller. Each get fetches an ActiveOrderRepository and an
 * ActiveOrderFragment from their providers and hands both to ActiveOrderModule.provideOrderPoller.
 * The static provide makes the same call with instances already in hand and turns a null result
 * into a NullPointerException with the message shown, so callers never receive null.
 */
package eu.syrelio.features.maps;

import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.factory.order.OrderPoller;
import eu.syrelio.features.maps.active.ActiveOrderFragment;

public final class ActiveOrderPresenterFactory implements dagger.internal.Factory<OrderPoller> {
    private final ActiveOrderModule module;
    private final javax.inject.Provider<ActiveOrderRepository> repositoryProvider;
    private final javax.inject.Provider<ActiveOrderFragment> fragmentProvider;

    public ActiveOrderPresenterFactory(ActiveOrderModule module,
                                       javax.inject.Provider<ActiveOrderRepository> repositoryProvider,
                                       javax.inject.Provider<ActiveOrderFragment> fragmentProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * Only stores the arguments; no provider is queried until get is called.
     */
    public static ActiveOrderPresenterFactory create(ActiveOrderModule module,
                                                     javax.inject.Provider<ActiveOrderRepository> repositoryProvider,
                                                     javax.inject.Provider<ActiveOrderFragment> fragmentProvider) {
        return new ActiveOrderPresenterFactory(module, repositoryProvider, fragmentProvider);
    }

    public static OrderPoller provide(ActiveOrderModule module, ActiveOrderRepository repository,
                                      ActiveOrderFragment fragment) {
        OrderPoller poller = module.provideOrderPoller(repository, fragment);
        return dagger.internal.Preconditions.checkNotNull(poller, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Queries both providers anew on every call and keeps no earlier result, so any reuse depends
     * on the providers passed in.
     */
    @Override
    public OrderPoller get() {
        return provide(module, repositoryProvider.get(), fragmentProvider.get());
    }
}
