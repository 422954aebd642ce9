/*
 * Serves as the Dagger Factory for the signed okhttp3.OkHttpClient. get takes a RequestSigner and
 * a UserAgentInterceptor from their providers and passes them to the static proxy. The proxy calls
 * the module and throws a NullPointerException with no custom message if the client is null.
 */
package eu.syrelio.di.app;

import eu.syrelio.api.RequestSigner;
import eu.syrelio.api.headers.UserAgentInterceptor;

/**
 * Despite its name, it returns the okhttp3.OkHttpClient from AppModule.provideSignedOkHttp, built from a
 * RequestSigner and a UserAgentInterceptor.
 */
public final class ProvideSessionRepositoryFactory
implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    private final AppModule module;
    /**
     * Yields the RequestSigner, not a repository, whatever the field name suggests.
     */
    private final javax.inject.Provider<RequestSigner> storageRepositoryProvider;
    /**
     * Yields the UserAgentInterceptor that the module receives together with the signer.
     */
    private final javax.inject.Provider<UserAgentInterceptor> trackerProvider;

    public ProvideSessionRepositoryFactory(AppModule appModule, javax.inject.Provider<RequestSigner> storageRepositoryProvider, javax.inject.Provider<UserAgentInterceptor> trackerProvider) {
        this.module = appModule;
        this.storageRepositoryProvider = storageRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ProvideSessionRepositoryFactory create(AppModule appModule, javax.inject.Provider<RequestSigner> storageRepositoryProvider, javax.inject.Provider<UserAgentInterceptor> trackerProvider) {
        return new ProvideSessionRepositoryFactory(appModule, storageRepositoryProvider, trackerProvider);
    }

    /**
     * Callable directly when a signer and an interceptor are already at hand.
     */
    public static okhttp3.OkHttpClient proxyProvideSessionRepository(AppModule appModule, RequestSigner requestSigner, UserAgentInterceptor interceptor) {
        okhttp3.OkHttpClient client = appModule.provideSignedOkHttp(requestSigner, interceptor);
        dagger.internal.Preconditions.checkNotNull(client);
        return client;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        return ProvideSessionRepositoryFactory.proxyProvideSessionRepository(this.module, this.storageRepositoryProvider.get(), this.trackerProvider.get());
    }
}
