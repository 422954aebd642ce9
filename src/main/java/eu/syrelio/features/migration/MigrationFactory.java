package eu.syrelio.features.migration;

import android.content.SharedPreferences;

import com.squareup.moshi.t;

import eu.syrelio.injection2.UserSessionManager;

/**
 * Every get call builds a new UserDataMigration. The three providers are read only at that point,
 * not when the factory is created.
 */
public final class MigrationFactory implements h.b.e_2<UserDataMigration> {
    private final k.a.a<UserSessionManager> settingsProvider;
    private final k.a.a<SharedPreferences> preferencesProvider;
    private final k.a.a<t> moshiProvider;

    public MigrationFactory(k.a.a<UserSessionManager> settingsProvider, k.a.a<SharedPreferences> preferencesProvider, k.a.a<t> moshiProvider) {
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.moshiProvider = moshiProvider;
    }

    public static MigrationFactory create(k.a.a<UserSessionManager> settingsProvider, k.a.a<SharedPreferences> preferencesProvider, k.a.a<t> moshiProvider) {
        return new MigrationFactory(settingsProvider, preferencesProvider, moshiProvider);
    }

    /**
     * Builds the migration from values given directly, for callers that hold no providers.
     */
    public static UserDataMigration newInstance(UserSessionManager settings, SharedPreferences preferences, t moshi) {
        return new UserDataMigration(settings, preferences, moshi);
    }

    @Override
    public UserDataMigration get() {
        return newInstance(settingsProvider.get(), preferencesProvider.get(), moshiProvider.get());
    }
}
