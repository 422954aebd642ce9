/*
 * Dagger factory for UserAgentInterceptor. Each get() reads the Context provider again and returns
 * a new interceptor, while newInstance builds one from a Context that is already at hand.
 */
package eu.syrelio.api.headers;

import android.content.Context;

public final class ContextAwareFactory implements dagger.internal.Factory<UserAgentInterceptor> {
  private final javax.inject.Provider<Context> contextProvider;

  public ContextAwareFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    return newInstance(contextProvider.get());
  }

  public static ContextAwareFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextAwareFactory(contextProvider);
  }

  public static UserAgentInterceptor newInstance(Context context) {
    return new UserAgentInterceptor(context);
  }
}
