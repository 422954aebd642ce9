/*
 * Builds a ProductFilter from a BrandingConfig. get() reads the Provider on every call, so each
 * ProductFilter is new.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.common.brandingconfig.BrandingConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderConfigFactory implements Factory<ProductFilter> {
	private final Provider<BrandingConfig> brandingConfig;

	public OrderConfigFactory(Provider<BrandingConfig> brandingConfig) {
		this.brandingConfig = brandingConfig;
	}

	@Override
	public ProductFilter get() {
		// Nothing in this factory caches the ProductFilter.
		return provideInstance(this.brandingConfig.get());
	}

	public static OrderConfigFactory create(Provider<BrandingConfig> brandingConfig) {
		return new OrderConfigFactory(brandingConfig);
	}

	public static ProductFilter provideInstance(BrandingConfig brandingConfig) {
		return new ProductFilter(brandingConfig);
	}
}
