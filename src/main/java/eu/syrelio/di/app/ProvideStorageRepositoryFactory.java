/*
 * Provides the RequestSigner that AppModule.provideSigner builds from ApiConfigPreferences, as a
 * Dagger Factory. get takes the preferences from the provider each time and passes them through
 * the static proxy. The proxy throws a NullPointerException if the module returns null.
 */
package eu.syrelio.di.app;

import eu.syrelio.api.RequestSigner;
import eu.syrelio.storage.ApiConfigPreferences;

public final class ProvideStorageRepositoryFactory
implements dagger.internal.Factory<RequestSigner> {
    private final AppModule module;
    private final javax.inject.Provider<ApiConfigPreferences> storageProvider;

    public ProvideStorageRepositoryFactory(AppModule appModule, javax.inject.Provider<ApiConfigPreferences> storageProvider) {
        this.module = appModule;
        this.storageProvider = storageProvider;
    }

    public static ProvideStorageRepositoryFactory create(AppModule appModule, javax.inject.Provider<ApiConfigPreferences> storageProvider) {
        return new ProvideStorageRepositoryFactory(appModule, storageProvider);
    }

    /**
     * The name mentions a storage repository, but the value produced is a RequestSigner, the type
     * that ProvideSessionRepositoryFactory consumes.
     */
    public static RequestSigner proxyProvideStorageRepository(AppModule appModule, ApiConfigPreferences apiConfigPreferences) {
        RequestSigner signer = appModule.provideSigner(apiConfigPreferences);
        dagger.internal.Preconditions.checkNotNull(signer);
        return signer;
    }

    @Override
    public RequestSigner get() {
        return ProvideStorageRepositoryFactory.proxyProvideStorageRepository(this.module, this.storageProvider.get());
    }
}
