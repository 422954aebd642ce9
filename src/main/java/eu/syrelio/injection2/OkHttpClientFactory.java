/*
 * Supplies the OkHttpClient for Dagger: get() resolves a base client, a Context and an
 * AuthTokenInterceptor, then lets NetworkModule.provideOkHttpClient build the result from them.
 * The static create() builds the factory from providers, and provide() does the delegation plus a
 * null check, so it can be called without a factory.
 */
package eu.syrelio.injection2;

import android.content.Context;

import eu.syrelio.api.headers.AuthTokenInterceptor;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AuthTokenInterceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthTokenInterceptor> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves all three providers first, in argument order, so a failure in any of them
    // surfaces before provideOkHttpClient is reached.
    return provide(module, clientProvider.get(), contextProvider.get(), interceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthTokenInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, clientProvider, contextProvider, interceptorProvider);
  }

  public static OkHttpClient provide(NetworkModule instance, OkHttpClient client, Context context,
      AuthTokenInterceptor interceptor) {
    OkHttpClient result = instance.provideOkHttpClient(client, context, interceptor);
    dagger.internal.Preconditions.checkNotNull(result);
    return result;
  }
}
