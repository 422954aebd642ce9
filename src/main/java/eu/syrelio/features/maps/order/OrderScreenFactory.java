package eu.syrelio.features.maps.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.maps.deeplink.ReferralTracker;
import h.b.e_2;
import k.a.a;

/**
 * Every get() builds a new OrderProductsViewModel from fresh reads of all five sources.
 */
public final class OrderScreenFactory implements e_2<OrderProductsViewModel> {
	private final a<TaxiApi> taxiApi;
	private final a<ProductFilter> productFilter;
	private final a<ReferralTracker> referralTracker;
	private final a<ProductSelection> productSelection;
	private final a<UserRepository> userRepository;

	public OrderScreenFactory(a<TaxiApi> taxiApi, a<ProductFilter> productFilter, a<ReferralTracker> referralTracker, a<ProductSelection> productSelection, a<UserRepository> userRepository) {
		this.taxiApi = taxiApi;
		this.productFilter = productFilter;
		this.referralTracker = referralTracker;
		this.productSelection = productSelection;
		this.userRepository = userRepository;
	}

	@Override
	public OrderProductsViewModel get() {
		return provideInstance(this.taxiApi.get(), this.productFilter.get(), this.referralTracker.get(), this.productSelection.get(), this.userRepository.get());
	}

	public static OrderScreenFactory create(a<TaxiApi> taxiApi, a<ProductFilter> productFilter, a<ReferralTracker> referralTracker, a<ProductSelection> productSelection, a<UserRepository> userRepository) {
		return new OrderScreenFactory(taxiApi, productFilter, referralTracker, productSelection, userRepository);
	}

	/**
	 * Parameter names differ from their types (ProductFilter as productService, UserRepository as
	 * eventBus). The values are passed on in this exact order.
	 */
	public static OrderProductsViewModel provideInstance(TaxiApi taxiApi, ProductFilter productService, ReferralTracker referralTracker, ProductSelection selectedProductStore, UserRepository eventBus) {
		return new OrderProductsViewModel(taxiApi, productService, referralTracker, selectedProductStore, eventBus);
	}
}
