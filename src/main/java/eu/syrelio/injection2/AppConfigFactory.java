package eu.syrelio.injection2;

import android.content.Context;

import com.squareup.moshi.t;

import eu.syrelio.common.cache.CacheFactory;

/**
 * Builds the user cache factory from context, base directory and Moshi.
 */
public final class AppConfigFactory implements h.b.e_2<CacheFactory> {
  public static CacheFactory provide(NetworkModule instance, Context context, String baseDir,
      t moshi) {
    CacheFactory cacheFactory = instance.provideUserCache(context, baseDir, moshi);
    h.b.i_2.f(cacheFactory);
    return cacheFactory;
  }
}
