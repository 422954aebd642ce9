package eu.syrelio.di.app;

import android.content.Context;

/**
 * The String it provides is the Google Maps key from AppModule, not a general context string.
 */
public final class ProvideContextStringFactory
implements h.b.e_2<String> {
    private final AppModule module;
    private final k.a.a<Context> provider;

    public ProvideContextStringFactory(AppModule appModule, k.a.a<Context> contextProvider) {
        this.module = appModule;
        this.provider = contextProvider;
    }

    public static ProvideContextStringFactory create(AppModule appModule, k.a.a<Context> contextProvider) {
        return new ProvideContextStringFactory(appModule, contextProvider);
    }

    public static String proxyProvideString(AppModule appModule, Context context) {
        String key = appModule.provideGoogleMapsKey(context);
        h.b.i_2.f(key);
        return key;
    }

    /**
     * Calls get() on provider on every call. No key is kept between calls.
     */
    @Override
    public String get() {
        return ProvideContextStringFactory.proxyProvideString(this.module, this.provider.get());
    }
}
