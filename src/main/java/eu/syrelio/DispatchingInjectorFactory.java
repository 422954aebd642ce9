package eu.syrelio;

import java.util.Map;

import dagger.android.AndroidInjector;

import k.a.a;

import eu.syrelio.injection2.UserSessionManager;

public final class DispatchingInjectorFactory<T> implements h.b.e_2<DispatchingInjector<T>> {
  /**
   * Builds the injector from the session manager and from factory maps keyed by class and by
   * string name.
   */
  public static <T> DispatchingInjector<T> newDispatchingInjector(UserSessionManager sessionManager,
      Map<Class<?>, a<AndroidInjector.Factory<?>>> injectorFactoriesWithClassKeys,
      Map<String, a<AndroidInjector.Factory<?>>> injectorFactoriesWithStringKeys) {
    return new DispatchingInjector<>(sessionManager, injectorFactoriesWithClassKeys, injectorFactoriesWithStringKeys);
  }
}
