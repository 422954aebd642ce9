/*
 * Works as the Dagger Factory for an okhttp3.OkHttpClient derived from another one. get fetches
 * the base client and the StorageHeaderInterceptor from their providers on every call and hands
 * both to the static proxy. A null result from the module ends in a NullPointerException, so the
 * returned client is never null.
 */
package eu.syrelio.di.app;

import eu.syrelio.api.headers.StorageHeaderInterceptor;

/**
 * Takes an okhttp3.OkHttpClient from sessionProvider and returns the one that AppModule.configureOkHttp produces
 * with the StorageHeaderInterceptor.
 */
public final class ProvideSessionFactory
implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    private final AppModule module;
    /**
     * Source of the client passed to AppModule.configureOkHttp; it has the same type as this
     * factory's result.
     */
    private final javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider;
    /**
     * Despite the field name, it yields the StorageHeaderInterceptor.
     */
    private final javax.inject.Provider<StorageHeaderInterceptor> trackerProvider;

    public ProvideSessionFactory(AppModule appModule, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<StorageHeaderInterceptor> trackerProvider) {
        this.module = appModule;
        this.sessionProvider = sessionProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ProvideSessionFactory create(AppModule appModule, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<StorageHeaderInterceptor> trackerProvider) {
        return new ProvideSessionFactory(appModule, sessionProvider, trackerProvider);
    }

    public static okhttp3.OkHttpClient proxyProvideSession(AppModule appModule, okhttp3.OkHttpClient client, StorageHeaderInterceptor interceptor) {
        okhttp3.OkHttpClient configured = appModule.configureOkHttp(client, interceptor);
        dagger.internal.Preconditions.checkNotNull(configured);
        return configured;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        return ProvideSessionFactory.proxyProvideSession(this.module, this.sessionProvider.get(), this.trackerProvider.get());
    }
}
