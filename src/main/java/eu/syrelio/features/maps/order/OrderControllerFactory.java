/*
 * Builds a ProductOptionReloader from a TaxiApi, an OrderProductsViewModel and an
 * OptionValuesStore. get() reads the three Providers and calls provideInstance. The store has the
 * type that OrderModelFactory produces, and the view model has the type that OrderScreenFactory
 * produces.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderControllerFactory implements Factory<ProductOptionReloader> {
	private final Provider<TaxiApi> taxiApi;
	private final Provider<OrderProductsViewModel> orderProductsViewModel;
	private final Provider<OptionValuesStore> optionValuesStore;

	public OrderControllerFactory(Provider<TaxiApi> taxiApi, Provider<OrderProductsViewModel> orderProductsViewModel, Provider<OptionValuesStore> optionValuesStore) {
		this.taxiApi = taxiApi;
		this.orderProductsViewModel = orderProductsViewModel;
		this.optionValuesStore = optionValuesStore;
	}

	@Override
	public ProductOptionReloader get() {
		// Reading the OrderProductsViewModel Provider may itself build that view model together
		// with all of its own inputs.
		return provideInstance(this.taxiApi.get(), this.orderProductsViewModel.get(), this.optionValuesStore.get());
	}

	public static OrderControllerFactory create(Provider<TaxiApi> taxiApi, Provider<OrderProductsViewModel> orderProductsViewModel, Provider<OptionValuesStore> optionValuesStore) {
		return new OrderControllerFactory(taxiApi, orderProductsViewModel, optionValuesStore);
	}

	public static ProductOptionReloader provideInstance(TaxiApi taxiApi, OrderProductsViewModel orderProductsViewModel, OptionValuesStore orderValuesHolder) {
		return new ProductOptionReloader(taxiApi, orderProductsViewModel, orderValuesHolder);
	}
}
