package eu.syrelio.di.app;

import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

/**
 * Combines a String base URL, an m.x and a Moshi into a Retrofit through
 * AppModule.provideRetrofit.
 */
public final class ProvideRetrofitFactory
implements h.b.e_2<Retrofit> {
    /**
     * Typed only as String. Whoever calls create decides that it carries the base URL.
     */
    private final k.a.a<String> baseUrlProvider;
    private final AppModule module;
    private final k.a.a<Moshi> moshiProvider;
    private final k.a.a<m.x> sessionProvider;

    public ProvideRetrofitFactory(AppModule appModule, k.a.a<String> baseUrlProvider, k.a.a<m.x> sessionProvider, k.a.a<Moshi> moshiProvider) {
        this.module = appModule;
        this.baseUrlProvider = baseUrlProvider;
        this.sessionProvider = sessionProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ProvideRetrofitFactory create(AppModule appModule, k.a.a<String> baseUrlProvider, k.a.a<m.x> sessionProvider, k.a.a<Moshi> moshiProvider) {
        return new ProvideRetrofitFactory(appModule, baseUrlProvider, sessionProvider, moshiProvider);
    }

    /**
     * sessionProvider is not called here. Only provideRetrofit receives it and decides when to
     * call get() on it.
     */
    public static Retrofit proxyProvideRetrofit(AppModule appModule, String baseUrl, k.a.a<m.x> sessionProvider, Moshi moshi) {
        Retrofit retrofit = appModule.provideRetrofit(baseUrl, sessionProvider, moshi);
        h.b.i_2.f(retrofit);
        return retrofit;
    }

    @Override
    public Retrofit get() {
        // the client is handed over as its provider, not as an instance
        return ProvideRetrofitFactory.proxyProvideRetrofit(this.module, this.baseUrlProvider.get(), this.sessionProvider, this.moshiProvider.get());
    }
}
