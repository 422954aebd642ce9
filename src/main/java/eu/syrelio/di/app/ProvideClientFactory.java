/*
 * Builds a CacheFactory through AppModule.provideCacheFactory from a Context and a Moshi, and
 * throws a NullPointerException rather than pass on a null factory.
 */
package eu.syrelio.di.app;

import android.content.Context;

import com.squareup.moshi.Moshi;

import eu.syrelio.common.cache.CacheFactory;

public final class ProvideClientFactory {
    public static CacheFactory provideInstance(AppModule appModule, Context context, Moshi moshi) {
        CacheFactory cacheFactory = appModule.provideCacheFactory(context, moshi);
        dagger.internal.Preconditions.checkNotNull(cacheFactory, "Cannot return null from a non-@Nullable @Provides method");
        return cacheFactory;
    }
}
