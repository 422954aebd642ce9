/*
 * Builds an OrderProductsViewModel from five inputs: a TaxiApi, a ProductFilter, a
 * ReferralTracker, a ProductSelection and a UserRepository. The ProductFilter and ProductSelection
 * have the types that OrderConfigFactory and OrderHolderFactory produce. get() reads all five
 * Providers and hands them to provideInstance.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.maps.deeplink.ReferralTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderScreenFactory implements Factory<OrderProductsViewModel> {
	private final Provider<TaxiApi> taxiApi;
	private final Provider<ProductFilter> productFilter;
	private final Provider<ReferralTracker> referralTracker;
	private final Provider<ProductSelection> productSelection;
	private final Provider<UserRepository> userRepository;

	public OrderScreenFactory(Provider<TaxiApi> taxiApi, Provider<ProductFilter> productFilter, Provider<ReferralTracker> referralTracker, Provider<ProductSelection> productSelection, Provider<UserRepository> userRepository) {
		this.taxiApi = taxiApi;
		this.productFilter = productFilter;
		this.referralTracker = referralTracker;
		this.productSelection = productSelection;
		this.userRepository = userRepository;
	}

	@Override
	public OrderProductsViewModel get() {
		// The five Providers are read in constructor order on every call, and each read may build
		// that dependency anew.
		return provideInstance(this.taxiApi.get(), this.productFilter.get(), this.referralTracker.get(), this.productSelection.get(), this.userRepository.get());
	}

	public static OrderScreenFactory create(Provider<TaxiApi> taxiApi, Provider<ProductFilter> productFilter, Provider<ReferralTracker> referralTracker, Provider<ProductSelection> productSelection, Provider<UserRepository> userRepository) {
		return new OrderScreenFactory(taxiApi, productFilter, referralTracker, productSelection, userRepository);
	}

	/**
	 * The parameter names differ from the Provider field names, but the values keep the same
	 * order: the filter is second and the selection is fourth.
	 */
	public static OrderProductsViewModel provideInstance(TaxiApi taxiApi, ProductFilter productService, ReferralTracker referralTracker, ProductSelection selectedProductStore, UserRepository eventBus) {
		return new OrderProductsViewModel(taxiApi, productService, referralTracker, selectedProductStore, eventBus);
	}
}
