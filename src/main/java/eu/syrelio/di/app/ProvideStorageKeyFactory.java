/*
 * Provides the API base URL as a String, obtained from AppModule.provideBaseUrl with the
 * ApiConfigPreferences that the provider supplies on each get. The static proxy throws a
 * NullPointerException if no URL comes back.
 */
package eu.syrelio.di.app;

import eu.syrelio.storage.ApiConfigPreferences;

public final class ProvideStorageKeyFactory
implements dagger.internal.Factory<String> {
    private final AppModule module;
    /**
     * Source of the ApiConfigPreferences from which the base URL is derived; the factory's name
     * refers to a storage key, but its result is that URL.
     */
    private final javax.inject.Provider<ApiConfigPreferences> storageProvider;

    public ProvideStorageKeyFactory(AppModule appModule, javax.inject.Provider<ApiConfigPreferences> storageProvider) {
        this.module = appModule;
        this.storageProvider = storageProvider;
    }

    public static ProvideStorageKeyFactory create(AppModule appModule, javax.inject.Provider<ApiConfigPreferences> storageProvider) {
        return new ProvideStorageKeyFactory(appModule, storageProvider);
    }

    public static String proxyProvideStorageKey(AppModule appModule, ApiConfigPreferences apiConfigPreferences) {
        String baseUrl = appModule.provideBaseUrl(apiConfigPreferences);
        dagger.internal.Preconditions.checkNotNull(baseUrl);
        return baseUrl;
    }

    @Override
    public String get() {
        return ProvideStorageKeyFactory.proxyProvideStorageKey(this.module, this.storageProvider.get());
    }
}
