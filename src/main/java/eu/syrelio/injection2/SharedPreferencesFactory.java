package eu.syrelio.injection2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the user preferences through NetworkModule, using the name supplied by the String
 * provider.
 */
public final class SharedPreferencesFactory implements h.b.e_2<SharedPreferences> {
  private final NetworkModule module;

  private final k.a.a<Context> contextProvider;

  private final k.a.a<String> nameProvider;

  public SharedPreferencesFactory(NetworkModule module, k.a.a<Context> contextProvider,
      k.a.a<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Context and name are resolved on every call, so a name provider that changes between calls
    // passes a different name to the module.
    return provide(module, contextProvider.get(), nameProvider.get());
  }

  public static SharedPreferencesFactory create(NetworkModule module, k.a.a<Context> contextProvider,
      k.a.a<String> nameProvider) {
    return new SharedPreferencesFactory(module, contextProvider, nameProvider);
  }

  public static SharedPreferences provide(NetworkModule instance, Context context, String name) {
    SharedPreferences preferences = instance.provideUserPreferences(context, name);
    h.b.i_2.f(preferences);
    return preferences;
  }
}
