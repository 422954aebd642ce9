package eu.syrelio.di.app;

import android.content.Context;

import com.squareup.moshi.Moshi;

import eu.syrelio.common.cache.CacheFactory;

/**
 * Returns the CacheFactory from provideNoBackupFactory. ProvideClientFactory returns one from
 * provideCacheFactory instead.
 */
public final class ProvideRepositoryFactory
implements h.b.e_2<CacheFactory> {
    public static CacheFactory provideInstance(AppModule appModule, Context context, Moshi moshi) {
        CacheFactory cacheFactory = appModule.provideNoBackupFactory(context, moshi);
        h.b.i_2.f(cacheFactory);
        return cacheFactory;
    }
}
