package eu.syrelio.features.maps.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import h.b.e_2;
import k.a.a;

/**
 * Every get() returns a new ProductOptionReloader. The view model and option store it gets are
 * read from their sources on that call.
 */
public final class OrderControllerFactory implements e_2<ProductOptionReloader> {
	private final a<TaxiApi> taxiApi;
	private final a<OrderProductsViewModel> orderProductsViewModel;
	private final a<OptionValuesStore> optionValuesStore;

	public OrderControllerFactory(a<TaxiApi> taxiApi, a<OrderProductsViewModel> orderProductsViewModel, a<OptionValuesStore> optionValuesStore) {
		this.taxiApi = taxiApi;
		this.orderProductsViewModel = orderProductsViewModel;
		this.optionValuesStore = optionValuesStore;
	}

	@Override
	public ProductOptionReloader get() {
		return provideInstance(this.taxiApi.get(), this.orderProductsViewModel.get(), this.optionValuesStore.get());
	}

	public static OrderControllerFactory create(a<TaxiApi> taxiApi, a<OrderProductsViewModel> orderProductsViewModel, a<OptionValuesStore> optionValuesStore) {
		return new OrderControllerFactory(taxiApi, orderProductsViewModel, optionValuesStore);
	}

	/**
	 * OptionValuesStore arrives as orderValuesHolder and is passed third, matching the reloader's
	 * constructor order.
	 */
	public static ProductOptionReloader provideInstance(TaxiApi taxiApi, OrderProductsViewModel orderProductsViewModel, OptionValuesStore orderValuesHolder) {
		return new ProductOptionReloader(taxiApi, orderProductsViewModel, orderValuesHolder);
	}
}
