package eu.syrelio.features.maps.order;

import eu.syrelio.common.brandingconfig.BrandingConfig;
import h.b.e_2;
import k.a.a;

/**
 * Every get() returns a new ProductFilter built on the BrandingConfig current at that call.
 */
public final class OrderConfigFactory implements e_2<ProductFilter> {
	private final a<BrandingConfig> brandingConfig;

	public OrderConfigFactory(a<BrandingConfig> brandingConfig) {
		this.brandingConfig = brandingConfig;
	}

	@Override
	public ProductFilter get() {
		return provideInstance(this.brandingConfig.get());
	}

	public static OrderConfigFactory create(a<BrandingConfig> brandingConfig) {
		return new OrderConfigFactory(brandingConfig);
	}

	/**
	 * Direct path when the BrandingConfig is already at hand.
	 */
	public static ProductFilter provideInstance(BrandingConfig brandingConfig) {
		return new ProductFilter(brandingConfig);
	}
}
