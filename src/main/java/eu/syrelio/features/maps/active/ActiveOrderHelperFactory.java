/*
 * Factory for ActiveOrderViewModel2 that takes no inputs. The factory object is shared, but each
 * get() or provideInstance() call builds a new view model.
 */
package eu.syrelio.features.maps.active;

import dagger.internal.Factory;

public final class ActiveOrderHelperFactory implements Factory<ActiveOrderViewModel2> {

	private static final class SingletonHolder {
		private static final ActiveOrderHelperFactory INSTANCE = new ActiveOrderHelperFactory();
	}

	@Override
	public ActiveOrderViewModel2 get() {
		return provideInstance();
	}

	public static ActiveOrderHelperFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static ActiveOrderViewModel2 provideInstance() {
		return new ActiveOrderViewModel2();
	}
}
