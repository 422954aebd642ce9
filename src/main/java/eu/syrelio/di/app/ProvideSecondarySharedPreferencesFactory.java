/*
 * Supplies, as a Dagger Factory, the referrals SharedPreferences that PreferencesModule creates
 * for the Application. The Application is read from its provider on each get and passed to the
 * static proxy. The proxy throws a NullPointerException with a message if the module returns null.
 */
package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

public final class ProvideSecondarySharedPreferencesFactory
implements dagger.internal.Factory<SharedPreferences> {
    private final javax.inject.Provider<Application> applicationProvider;
    /**
     * The module is fixed at construction; only the Application is looked up on each call.
     */
    private final PreferencesModule module;

    public ProvideSecondarySharedPreferencesFactory(PreferencesModule preferencesModule, javax.inject.Provider<Application> applicationProvider) {
        this.module = preferencesModule;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideSecondarySharedPreferencesFactory create(PreferencesModule preferencesModule, javax.inject.Provider<Application> applicationProvider) {
        return new ProvideSecondarySharedPreferencesFactory(preferencesModule, applicationProvider);
    }

    /**
     * The factory's name speaks of secondary preferences, but the module method called is
     * provideReferralsPreferences.
     */
    public static SharedPreferences proxyProvideSecondarySharedPreferences(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideReferralsPreferences(application);
        dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return ProvideSecondarySharedPreferencesFactory.proxyProvideSecondarySharedPreferences(this.module, this.applicationProvider.get());
    }
}
