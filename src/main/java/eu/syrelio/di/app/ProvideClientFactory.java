package eu.syrelio.di.app;

import android.content.Context;

import com.squareup.moshi.Moshi;

import eu.syrelio.common.cache.CacheFactory;

/**
 * Returns the CacheFactory from provideCacheFactory. ProvideRepositoryFactory returns one from
 * provideNoBackupFactory.
 */
public final class ProvideClientFactory
implements h.b.e_2<CacheFactory> {
    public static CacheFactory provideInstance(AppModule appModule, Context context, Moshi moshi) {
        CacheFactory cacheFactory = appModule.provideCacheFactory(context, moshi);
        h.b.i_2.f(cacheFactory);
        return cacheFactory;
    }
}
