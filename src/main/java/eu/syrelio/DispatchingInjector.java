package eu.syrelio;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;

import eu.syrelio.injection2.UserSessionManager;

/**
 * Injects activities, fragments and services through the AndroidInjector.Factory bound for their
 * class. App-wide bindings are looked up first; for a class bound only per user, the current
 * user's component supplies the factory.
 */
public final class DispatchingInjector<T> implements AndroidInjector<T> {

  private final UserSessionManager sessionManager;

  private final Map<String, Provider<AndroidInjector.Factory<?>>> injectorFactories;

  DispatchingInjector(UserSessionManager sessionManager,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithClassKeys,
      Map<String, Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithStringKeys) {
    this.sessionManager = sessionManager;
    this.injectorFactories = merge(injectorFactoriesWithClassKeys, injectorFactoriesWithStringKeys);
  }

  /**
   * Keys the class-keyed factories by class name and adds the string-keyed ones.
   */
  public static Map<String, Provider<AndroidInjector.Factory<?>>> merge(
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> classKeyedMap,
      Map<String, Provider<AndroidInjector.Factory<?>>> stringKeyedMap) {
    Map<String, Provider<AndroidInjector.Factory<?>>> merged = new LinkedHashMap<>();
    for (Map.Entry<Class<?>, Provider<AndroidInjector.Factory<?>>> entry : classKeyedMap.entrySet()) {
      merged.put(entry.getKey().getName(), entry.getValue());
    }
    merged.putAll(stringKeyedMap);
    return merged;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void inject(T instance) {
    Provider<AndroidInjector.Factory<?>> factoryProvider =
        injectorFactories.get(instance.getClass().getName());
    if (factoryProvider == null && sessionManager.isLoggedIn()) {
      factoryProvider = sessionManager.getCurrentComponent()
          .dispatchingInjectorFactory()
          .getInjectorFactory(instance);
    }
    if (factoryProvider == null) {
      throw new IllegalArgumentException(
          "No injector factory bound for " + instance.getClass().getName());
    }
    AndroidInjector.Factory<T> factory = (AndroidInjector.Factory<T>) factoryProvider.get();
    factory.create(instance).inject(instance);
  }
}
