/*
 * Acts as the Dagger Factory for Retrofit: each get reads the base URL and the Moshi from their
 * providers and passes them to the static proxy. The proxy then checks the module's result and
 * throws a NullPointerException with no custom message if it is null.
 */
package eu.syrelio.di.app;

import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

/**
 * Combines a String base URL, an okhttp3.OkHttpClient and a Moshi into a Retrofit through
 * AppModule.provideRetrofit.
 */
public final class ProvideRetrofitFactory
implements dagger.internal.Factory<Retrofit> {
    /**
     * Supplies the base URL string that is passed to the module on every get.
     */
    private final javax.inject.Provider<String> baseUrlProvider;
    private final AppModule module;
    private final javax.inject.Provider<Moshi> moshiProvider;
    private final javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider;

    public ProvideRetrofitFactory(AppModule appModule, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<Moshi> moshiProvider) {
        this.module = appModule;
        this.baseUrlProvider = baseUrlProvider;
        this.sessionProvider = sessionProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ProvideRetrofitFactory create(AppModule appModule, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<Moshi> moshiProvider) {
        return new ProvideRetrofitFactory(appModule, baseUrlProvider, sessionProvider, moshiProvider);
    }

    /**
     * Because sessionProvider arrives unresolved, no OkHttpClient is obtained here; when and how
     * often it is read is up to AppModule.provideRetrofit.
     */
    public static Retrofit proxyProvideRetrofit(AppModule appModule, String baseUrl, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, Moshi moshi) {
        Retrofit retrofit = appModule.provideRetrofit(baseUrl, sessionProvider, moshi);
        dagger.internal.Preconditions.checkNotNull(retrofit);
        return retrofit;
    }

    @Override
    public Retrofit get() {
        // the client is handed over as its provider, not as an instance
        return ProvideRetrofitFactory.proxyProvideRetrofit(this.module, this.baseUrlProvider.get(), this.sessionProvider, this.moshiProvider.get());
    }
}
