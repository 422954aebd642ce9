/*
 * Supplies the BrandingConfig from AppModule as a Dagger Factory. create builds an instance bound
 * to one module, and get delegates to the static proxy method. That method rejects a null result
 * with a NullPointerException, so callers that already hold the module can also use it directly.
 */
package eu.syrelio.di.app;

import eu.syrelio.common.brandingconfig.BrandingConfig;

public final class ProvideBrandingConfigFactory
implements dagger.internal.Factory<BrandingConfig> {
    private final AppModule module;

    public ProvideBrandingConfigFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static ProvideBrandingConfigFactory create(AppModule appModule) {
        return new ProvideBrandingConfigFactory(appModule);
    }

    public static BrandingConfig proxyProvideBrandingConfig(AppModule appModule) {
        BrandingConfig config = appModule.provideBrandingConfig();
        dagger.internal.Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    @Override
    public BrandingConfig get() {
        return ProvideBrandingConfigFactory.proxyProvideBrandingConfig(this.module);
    }
}
