/*
 * Creates UserDataMigration objects for Dagger from a session manager, shared preferences and a
 * Moshi instance. get fetches one value from each provider per call and hands them to newInstance,
 * so every call yields a new migration object. create builds the factory itself from the three
 * providers.
 */
package eu.syrelio.features.migration;

import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import eu.syrelio.injection2.UserSessionManager;

import javax.inject.Provider;

public final class MigrationFactory implements dagger.internal.Factory<UserDataMigration> {
    private final Provider<UserSessionManager> settingsProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<Moshi> moshiProvider;

    public MigrationFactory(Provider<UserSessionManager> settingsProvider, Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider) {
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.moshiProvider = moshiProvider;
    }

    public static MigrationFactory create(Provider<UserSessionManager> settingsProvider, Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider) {
        return new MigrationFactory(settingsProvider, preferencesProvider, moshiProvider);
    }

    public static UserDataMigration newInstance(UserSessionManager settings, SharedPreferences preferences, Moshi moshi) {
        return new UserDataMigration(settings, preferences, moshi);
    }

    @Override
    public UserDataMigration get() {
        // Provider.get is called each time, so the scoping of the session manager, preferences and
        // Moshi bindings decides whether migrations share them.
        return newInstance(settingsProvider.get(), preferencesProvider.get(), moshiProvider.get());
    }
}
