/*
 * Supplies, as a Dagger Factory, the app SharedPreferences that
 * PreferencesModule.provideAppPreferences creates for the Application. Each get reads the
 * Application provider and goes through the static proxy, which throws a NullPointerException with
 * a message instead of returning null preferences.
 */
package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

public final class ProvideSharedPreferencesFactory
implements dagger.internal.Factory<SharedPreferences> {
    private final javax.inject.Provider<Application> applicationProvider;
    private final PreferencesModule module;

    public ProvideSharedPreferencesFactory(PreferencesModule preferencesModule, javax.inject.Provider<Application> applicationProvider) {
        this.module = preferencesModule;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideSharedPreferencesFactory create(PreferencesModule preferencesModule, javax.inject.Provider<Application> applicationProvider) {
        return new ProvideSharedPreferencesFactory(preferencesModule, applicationProvider);
    }

    /**
     * Unlike the other preferences factories in this package, this one asks for the app
     * preferences rather than the station-selection or referrals ones.
     */
    public static SharedPreferences proxyProvideSharedPreferences(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideAppPreferences(application);
        dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return ProvideSharedPreferencesFactory.proxyProvideSharedPreferences(this.module, this.applicationProvider.get());
    }
}
