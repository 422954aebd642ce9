package eu.syrelio.injection2;

import android.content.Context;

import eu.syrelio.api.headers.AuthTokenInterceptor;

import m.x;

/**
 * Supplies the HTTP client by passing a base client, context and auth-token interceptor to
 * NetworkModule.
 */
public final class OkHttpClientFactory implements h.b.e_2<x> {
  private final NetworkModule module;

  private final k.a.a<x> clientProvider;

  private final k.a.a<Context> contextProvider;

  private final k.a.a<AuthTokenInterceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, k.a.a<x> clientProvider,
      k.a.a<Context> contextProvider, k.a.a<AuthTokenInterceptor> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public x get() {
    // Every input is resolved on each get(), and the module is asked again each time; nothing is
    // cached at this level.
    return provide(module, clientProvider.get(), contextProvider.get(), interceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, k.a.a<x> clientProvider,
      k.a.a<Context> contextProvider, k.a.a<AuthTokenInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, clientProvider, contextProvider, interceptorProvider);
  }

  public static x provide(NetworkModule instance, x client, Context context,
      AuthTokenInterceptor interceptor) {
    x result = instance.provideOkHttpClient(client, context, interceptor);
    h.b.i_2.f(result);
    return result;
  }
}
