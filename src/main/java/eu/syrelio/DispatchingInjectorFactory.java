/*
 * Static factory that builds a DispatchingInjector from the user session manager and two maps of
 * injector-factory providers, one keyed by class and one keyed by string.
 */
package eu.syrelio;

import java.util.Map;

import dagger.android.AndroidInjector;


import eu.syrelio.injection2.UserSessionManager;

public final class DispatchingInjectorFactory<T> {
  public static <T> DispatchingInjector<T> newDispatchingInjector(UserSessionManager sessionManager,
      Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithClassKeys,
      Map<String, javax.inject.Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithStringKeys) {
    return new DispatchingInjector<>(sessionManager, injectorFactoriesWithClassKeys, injectorFactoriesWithStringKeys);
  }
}
