/*
 * Supplies a SharedPreferences instance for Dagger by asking NetworkModule.provideUserPreferences
 * for the file named by the injected String, using the injected Context. get() reads the name from
 * its provider on every call, so the file opened follows whatever name that provider currently
 * yields.
 */
package eu.syrelio.injection2;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
  private final NetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<String> nameProvider;

  public SharedPreferencesFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    return provide(module, contextProvider.get(), nameProvider.get());
  }

  public static SharedPreferencesFactory create(NetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<String> nameProvider) {
    return new SharedPreferencesFactory(module, contextProvider, nameProvider);
  }

  public static SharedPreferences provide(NetworkModule instance, Context context, String name) {
    SharedPreferences preferences = instance.provideUserPreferences(context, name);
    // A null result from the module fails here with a NullPointerException carrying this message.
    dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
