package eu.syrelio.di.app;

import eu.syrelio.api.RequestSigner;
import eu.syrelio.api.headers.UserAgentInterceptor;

/**
 * Despite its name, it returns the m.x from AppModule.provideSignedOkHttp, built from a
 * RequestSigner and a UserAgentInterceptor.
 */
public final class ProvideSessionRepositoryFactory
implements h.b.e_2<m.x> {
    private final AppModule module;
    /**
     * This field holds the RequestSigner input and the next one holds the UserAgentInterceptor,
     * whatever their names say.
     */
    private final k.a.a<RequestSigner> storageRepositoryProvider;
    private final k.a.a<UserAgentInterceptor> trackerProvider;

    public ProvideSessionRepositoryFactory(AppModule appModule, k.a.a<RequestSigner> storageRepositoryProvider, k.a.a<UserAgentInterceptor> trackerProvider) {
        this.module = appModule;
        this.storageRepositoryProvider = storageRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ProvideSessionRepositoryFactory create(AppModule appModule, k.a.a<RequestSigner> storageRepositoryProvider, k.a.a<UserAgentInterceptor> trackerProvider) {
        return new ProvideSessionRepositoryFactory(appModule, storageRepositoryProvider, trackerProvider);
    }

    public static m.x proxyProvideSessionRepository(AppModule appModule, RequestSigner requestSigner, UserAgentInterceptor interceptor) {
        m.x client = appModule.provideSignedOkHttp(requestSigner, interceptor);
        h.b.i_2.f(client);
        return client;
    }

    @Override
    public m.x get() {
        return ProvideSessionRepositoryFactory.proxyProvideSessionRepository(this.module, this.storageRepositoryProvider.get(), this.trackerProvider.get());
    }
}
