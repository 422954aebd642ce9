/*
 * Factory for OptionValuesStore that takes no inputs. The factory object is shared, but each get()
 * returns a new store.
 */
package eu.syrelio.features.maps.order;

import dagger.internal.Factory;

public final class OrderModelFactory implements Factory<OptionValuesStore> {

	private static final class SingletonHolder {
		private static final OrderModelFactory INSTANCE = new OrderModelFactory();
	}

	@Override
	public OptionValuesStore get() {
		return provideInstance();
	}

	public static OrderModelFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static OptionValuesStore provideInstance() {
		return new OptionValuesStore();
	}
}
