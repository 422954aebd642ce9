/*
 * Asks AppModule for the installation-id Cache of strings, built from the given CacheFactory, and
 * throws a NullPointerException if the module returns null.
 */
package eu.syrelio.di.app;

import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheFactory;

public final class ProvideBoundStoreFactory {
    public static Cache<String> provideInstance(AppModule appModule, CacheFactory cacheFactory) {
        Cache<String> cache = appModule.provideInstallationIdCache(cacheFactory);
        dagger.internal.Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }
}
