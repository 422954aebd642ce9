package eu.syrelio.di.app;

import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheFactory;

/**
 * Builds the installation id cache of strings from the given CacheFactory.
 */
public final class ProvideBoundStoreFactory
implements h.b.e_2<Cache<String>> {
    public static Cache<String> provideInstance(AppModule appModule, CacheFactory cacheFactory) {
        Cache<String> cache = appModule.provideInstallationIdCache(cacheFactory);
        h.b.i_2.f(cache);
        return cache;
    }
}
