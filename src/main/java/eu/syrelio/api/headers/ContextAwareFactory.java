package eu.syrelio.api.headers;

import android.content.Context;

/**
 * Builds a new UserAgentInterceptor from the current Context on every get().
 */
public final class ContextAwareFactory implements h.b.e_2<UserAgentInterceptor> {
  private final k.a.a<Context> contextProvider;

  public ContextAwareFactory(k.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    return newInstance(contextProvider.get());
  }

  public static ContextAwareFactory create(k.a.a<Context> contextProvider) {
    return new ContextAwareFactory(contextProvider);
  }

  public static UserAgentInterceptor newInstance(Context context) {
    return new UserAgentInterceptor(context);
  }
}
