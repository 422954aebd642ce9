package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Provides the app preferences. PreferencesFactory and ProvideSecondarySharedPreferencesFactory
 * return other SharedPreferences from the same module.
 */
public final class ProvideSharedPreferencesFactory
implements h.b.e_2<SharedPreferences> {
    private final k.a.a<Application> applicationProvider;
    private final PreferencesModule module;

    public ProvideSharedPreferencesFactory(PreferencesModule preferencesModule, k.a.a<Application> applicationProvider) {
        this.module = preferencesModule;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideSharedPreferencesFactory create(PreferencesModule preferencesModule, k.a.a<Application> applicationProvider) {
        return new ProvideSharedPreferencesFactory(preferencesModule, applicationProvider);
    }

    public static SharedPreferences proxyProvideSharedPreferences(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideAppPreferences(application);
        h.b.i_2.f(preferences);
        return preferences;
    }

    /**
     * Calls get() on applicationProvider on every call, then takes the same static path that
     * direct callers use.
     */
    @Override
    public SharedPreferences get() {
        return ProvideSharedPreferencesFactory.proxyProvideSharedPreferences(this.module, this.applicationProvider.get());
    }
}
