/*
 * Dagger factory that builds a new PermissionChecker from the App on every get, with no caching.
 * PermissionChecker is not imported, so the name resolves to this package's class.
 */
package eu.syrelio.features.stationselection;

import dagger.internal.Factory;
import eu.syrelio.App;

import javax.inject.Provider;

public final class StationSelectionPresenterFactory implements Factory<PermissionChecker> {

	private final Provider<App> appProvider;

	public StationSelectionPresenterFactory(Provider<App> appProvider) {
		this.appProvider = appProvider;
	}

	public static StationSelectionPresenterFactory create(Provider<App> appProvider) {
		return new StationSelectionPresenterFactory(appProvider);
	}

	/**
	 * Builds the object directly from an App, bypassing the provider; get uses it after resolving
	 * the provider.
	 */
	public static PermissionChecker newInstance(App app) {
		return new PermissionChecker(app);
	}

	@Override
	public PermissionChecker get() {
		return newInstance(appProvider.get());
	}
}
