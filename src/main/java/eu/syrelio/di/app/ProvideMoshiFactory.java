/*
 * Supplies the Moshi from MoshiModule as a Dagger Factory; get goes through the static proxy,
 * which rejects a null Moshi with a NullPointerException that carries no custom message.
 */
package eu.syrelio.di.app;

import com.squareup.moshi.Moshi;

public final class ProvideMoshiFactory
implements dagger.internal.Factory<Moshi> {
    private final MoshiModule module;

    public ProvideMoshiFactory(MoshiModule moshiModule) {
        this.module = moshiModule;
    }

    public static ProvideMoshiFactory create(MoshiModule moshiModule) {
        return new ProvideMoshiFactory(moshiModule);
    }

    /**
     * Callable directly with a module when no factory instance is needed.
     */
    public static Moshi proxyProvideMoshi(MoshiModule moshiModule) {
        Moshi moshi = moshiModule.provideMoshi();
        dagger.internal.Preconditions.checkNotNull(moshi);
        return moshi;
    }

    @Override
    public Moshi get() {
        return ProvideMoshiFactory.proxyProvideMoshi(this.module);
    }
}
