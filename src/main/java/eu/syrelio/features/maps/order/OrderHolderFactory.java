/*
 * Factory for ProductSelection that takes no inputs. The factory object is shared, but each get()
 * returns a new ProductSelection.
 */
package eu.syrelio.features.maps.order;

import dagger.internal.Factory;

public final class OrderHolderFactory implements Factory<ProductSelection> {

	private static final class SingletonHolder {
		private static final OrderHolderFactory INSTANCE = new OrderHolderFactory();
	}

	@Override
	public ProductSelection get() {
		return provideInstance();
	}

	public static OrderHolderFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static ProductSelection provideInstance() {
		return new ProductSelection();
	}
}
