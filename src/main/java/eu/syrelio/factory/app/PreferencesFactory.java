/*
 * Wraps a UserStorage in a new UserCache. get takes one storage instance from the provider given
 * to create or the constructor and hands it to provide, which does the construction. No instance
 * is kept between calls.
 */
package eu.syrelio.factory.app;

import eu.syrelio.common.user.UserStorage;

public final class PreferencesFactory implements dagger.internal.Factory<UserCache> {
  private final javax.inject.Provider<UserStorage> preferencesProvider;

  public PreferencesFactory(javax.inject.Provider<UserStorage> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static PreferencesFactory create(javax.inject.Provider<UserStorage> preferencesProvider) {
    return new PreferencesFactory(preferencesProvider);
  }

  public static UserCache provide(UserStorage preferences) {
    return new UserCache(preferences);
  }

  @Override
  public UserCache get() {
    return provide(preferencesProvider.get());
  }
}
