/*
 * Dagger factory that makes a new ActiveOrdersViewModel on each get, passing it the
 * ActiveOrderRepository the provider returns at that moment. provide calls the constructor
 * directly, so no null check is involved.
 */
package eu.syrelio.features.maps;

import eu.syrelio.factory.order.ActiveOrderRepository;

public final class MapModelFactory implements dagger.internal.Factory<ActiveOrdersViewModel> {

    private final javax.inject.Provider<ActiveOrderRepository> provider;

    public MapModelFactory(javax.inject.Provider<ActiveOrderRepository> provider) {
        this.provider = provider;
    }

    public static MapModelFactory create(javax.inject.Provider<ActiveOrderRepository> provider) {
        return new MapModelFactory(provider);
    }

    public static ActiveOrdersViewModel provide(ActiveOrderRepository repository) {
        return new ActiveOrdersViewModel(repository);
    }

    @Override
    public ActiveOrdersViewModel get() {
        return provide(provider.get());
    }
}
