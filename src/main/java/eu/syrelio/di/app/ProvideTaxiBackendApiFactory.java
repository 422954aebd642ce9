/*
 * Provides the AccountApi that AppModule.provideAuthService creates from a Retrofit, as a Dagger
 * Factory. On each get the Retrofit is taken from its provider and passed through the static
 * proxy, which turns a null result into a NullPointerException.
 */
package eu.syrelio.di.app;

import eu.syrelio.api.client.taxibackend.AccountApi;

import retrofit2.Retrofit;

public final class ProvideTaxiBackendApiFactory
implements dagger.internal.Factory<AccountApi> {
    private final AppModule module;
    /**
     * Supplies a Retrofit of the kind ProvideRetrofitFactory produces; the service is built on
     * whatever instance it returns.
     */
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public ProvideTaxiBackendApiFactory(AppModule appModule, javax.inject.Provider<Retrofit> retrofitProvider) {
        this.module = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ProvideTaxiBackendApiFactory create(AppModule appModule, javax.inject.Provider<Retrofit> retrofitProvider) {
        return new ProvideTaxiBackendApiFactory(appModule, retrofitProvider);
    }

    public static AccountApi proxyProvideTaxiBackendApi(AppModule appModule, Retrofit retrofit) {
        AccountApi api = appModule.provideAuthService(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public AccountApi get() {
        return ProvideTaxiBackendApiFactory.proxyProvideTaxiBackendApi(this.module, this.retrofitProvider.get());
    }
}
