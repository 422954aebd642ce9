package eu.syrelio.di.app;

import eu.syrelio.api.headers.StorageHeaderInterceptor;

/**
 * Takes an m.x from sessionProvider and returns the one that AppModule.configureOkHttp produces
 * with the StorageHeaderInterceptor.
 */
public final class ProvideSessionFactory
implements h.b.e_2<m.x> {
    private final AppModule module;
    private final k.a.a<m.x> sessionProvider;
    private final k.a.a<StorageHeaderInterceptor> trackerProvider;

    public ProvideSessionFactory(AppModule appModule, k.a.a<m.x> sessionProvider, k.a.a<StorageHeaderInterceptor> trackerProvider) {
        this.module = appModule;
        this.sessionProvider = sessionProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ProvideSessionFactory create(AppModule appModule, k.a.a<m.x> sessionProvider, k.a.a<StorageHeaderInterceptor> trackerProvider) {
        return new ProvideSessionFactory(appModule, sessionProvider, trackerProvider);
    }

    public static m.x proxyProvideSession(AppModule appModule, m.x client, StorageHeaderInterceptor interceptor) {
        m.x configured = appModule.configureOkHttp(client, interceptor);
        h.b.i_2.f(configured);
        return configured;
    }

    /**
     * Both providers are read on every call. This class keeps no result between calls.
     */
    @Override
    public m.x get() {
        return ProvideSessionFactory.proxyProvideSession(this.module, this.sessionProvider.get(), this.trackerProvider.get());
    }
}
