/*
 * Provides a String, the maps key that AppModule.provideGoogleMapsKey derives from a Context, as a
 * Dagger Factory. The Context comes from a Provider and is fetched again on every get, which then
 * goes through the static proxy. A null key from the module ends in a NullPointerException.
 */
package eu.syrelio.di.app;

import android.content.Context;

public final class ProvideContextStringFactory
implements dagger.internal.Factory<String> {
    private final AppModule module;
    private final javax.inject.Provider<Context> provider;

    public ProvideContextStringFactory(AppModule appModule, javax.inject.Provider<Context> contextProvider) {
        this.module = appModule;
        this.provider = contextProvider;
    }

    public static ProvideContextStringFactory create(AppModule appModule, javax.inject.Provider<Context> contextProvider) {
        return new ProvideContextStringFactory(appModule, contextProvider);
    }

    public static String proxyProvideString(AppModule appModule, Context context) {
        String key = appModule.provideGoogleMapsKey(context);
        dagger.internal.Preconditions.checkNotNull(key, "Cannot return null from a non-@Nullable @Provides method");
        return key;
    }

    @Override
    public String get() {
        return ProvideContextStringFactory.proxyProvideString(this.module, this.provider.get());
    }
}
