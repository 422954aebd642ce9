package eu.syrelio.features.maps;

import eu.syrelio.factory.order.ActiveOrderRepository;

/**
 * Builds a new ActiveOrdersViewModel on every get, using the repository from the provider.
 */
public final class MapModelFactory implements h.b.e_2<ActiveOrdersViewModel> {

    private final k.a.a<ActiveOrderRepository> provider;

    public MapModelFactory(k.a.a<ActiveOrderRepository> provider) {
        this.provider = provider;
    }

    public static MapModelFactory create(k.a.a<ActiveOrderRepository> provider) {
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
