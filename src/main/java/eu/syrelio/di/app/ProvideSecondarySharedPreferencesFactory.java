package eu.syrelio.di.app;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The secondary preferences are the referrals preferences from
 * PreferencesModule.provideReferralsPreferences, not the app preferences.
 */
public final class ProvideSecondarySharedPreferencesFactory
implements h.b.e_2<SharedPreferences> {
    private final k.a.a<Application> applicationProvider;
    private final PreferencesModule module;

    public ProvideSecondarySharedPreferencesFactory(PreferencesModule preferencesModule, k.a.a<Application> applicationProvider) {
        this.module = preferencesModule;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideSecondarySharedPreferencesFactory create(PreferencesModule preferencesModule, k.a.a<Application> applicationProvider) {
        return new ProvideSecondarySharedPreferencesFactory(preferencesModule, applicationProvider);
    }

    public static SharedPreferences proxyProvideSecondarySharedPreferences(PreferencesModule preferencesModule, Application application) {
        SharedPreferences preferences = preferencesModule.provideReferralsPreferences(application);
        h.b.i_2.f(preferences);
        return preferences;
    }

    /**
     * Calls get() on applicationProvider on every call, then takes the same static path that
     * direct callers use.
     */
    @Override
    public SharedPreferences get() {
        return ProvideSecondarySharedPreferencesFactory.proxyProvideSecondarySharedPreferences(this.module, this.applicationProvider.get());
    }
}
