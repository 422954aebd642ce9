/*
 * Obtains the CacheFactory from NetworkModule.provideUserCache for a context, base directory and
 * Moshi, and throws NullPointerException with the given message if the module returns null.
 */
package eu.syrelio.injection2;

import android.content.Context;

import com.squareup.moshi.Moshi;

import eu.syrelio.common.cache.CacheFactory;

public final class AppConfigFactory {
  public static CacheFactory provide(NetworkModule instance, Context context, String baseDir,
      Moshi moshi) {
    CacheFactory cacheFactory = instance.provideUserCache(context, baseDir, moshi);
    dagger.internal.Preconditions.checkNotNull(cacheFactory, "Cannot return null from a non-@Nullable @Provides method");
    return cacheFactory;
  }
}
