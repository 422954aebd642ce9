package eu.syrelio.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies ApiConfigPreferences built from the context and shared preferences; every get()
 * constructs a new instance.
 */
public final class AccountStorageProvider implements h.b.e_2<ApiConfigPreferences> {
  private final k.a.a<Context> contextProvider;

  private final k.a.a<SharedPreferences> preferencesProvider;

  public AccountStorageProvider(k.a.a<Context> contextProvider,
      k.a.a<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ApiConfigPreferences get() {
    return provide(contextProvider.get(), preferencesProvider.get());
  }

  public static AccountStorageProvider create(k.a.a<Context> contextProvider,
      k.a.a<SharedPreferences> preferencesProvider) {
    return new AccountStorageProvider(contextProvider, preferencesProvider);
  }

  /**
   * Plain construction, with no module involved.
   */
  public static ApiConfigPreferences provide(Context context, SharedPreferences preferences) {
    return new ApiConfigPreferences(context, preferences);
  }
}
