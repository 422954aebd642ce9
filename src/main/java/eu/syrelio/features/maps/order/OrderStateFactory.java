/*
 * Factory for SharedOrderHolder that takes no inputs. The factory object is shared, but each get()
 * returns a new holder.
 */
package eu.syrelio.features.maps.order;

import dagger.internal.Factory;

public final class OrderStateFactory implements Factory<SharedOrderHolder> {

	private static final class SingletonHolder {
		private static final OrderStateFactory INSTANCE = new OrderStateFactory();
	}

	@Override
	public SharedOrderHolder get() {
		return provideInstance();
	}

	public static OrderStateFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static SharedOrderHolder provideInstance() {
		return new SharedOrderHolder();
	}
}
