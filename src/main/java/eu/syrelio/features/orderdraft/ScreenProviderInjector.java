/*
 * Dagger factory that builds a RepositoryCache from a String and a ScreenProviderFactory. get
 * reads both providers on each call and hands their values to newInstance, so every call returns a
 * new cache.
 */
package eu.syrelio.features.orderdraft;

import eu.syrelio.features.orderdraft.ScreenProvider.ScreenProviderFactory;

public final class ScreenProviderInjector implements dagger.internal.Factory<RepositoryCache> {
    private final javax.inject.Provider<String> nameProvider;

    private final javax.inject.Provider<ScreenProviderFactory> factoryProvider;

    public ScreenProviderInjector(javax.inject.Provider<String> nameProvider, javax.inject.Provider<ScreenProviderFactory> factoryProvider) {
        this.nameProvider = nameProvider;
        this.factoryProvider = factoryProvider;
    }

    public static ScreenProviderInjector create(javax.inject.Provider<String> nameProvider, javax.inject.Provider<ScreenProviderFactory> factoryProvider) {
        return new ScreenProviderInjector(nameProvider, factoryProvider);
    }

    public static RepositoryCache newInstance(String name, ScreenProviderFactory factory) {
        return new RepositoryCache(name, factory);
    }

    @Override
    public RepositoryCache get() {
        // The name provider is read before the factory provider, matching the constructor's
        // parameter order.
        return newInstance(nameProvider.get(), factoryProvider.get());
    }
}
