/*
 * Static setters that write each injectable field of App; setInjector works only because this
 * class shares App's package, where dispatchingInjector is visible.
 */
package eu.syrelio;

import eu.syrelio.di.app.AppComponent;
import eu.syrelio.features.dialogs.DialogLifecycleController;
import eu.syrelio.features.update.ForcedUpdateChecker;
import eu.syrelio.injection2.UserSessionManager;

public final class AppInjectorSetters {

	public static void setInjector(App i, DispatchingInjector<Object> serviceInjector) {
		// App.injectIfNeeded throws after inject if dispatchingInjector is still null, so this
		// setter must run during injection.
		i.dispatchingInjector = serviceInjector;
	}

	public static void setAppComponent(App i, AppComponent component) {
		i.appComponent = component;
	}

	public static void setDialogManager(App i, DialogLifecycleController controller) {
		i.dialogManager = controller;
	}

	public static void setDeviceInfoHolder(App i, DeviceInfoProvider holder) {
		i.deviceInfoHolder = holder;
	}

	public static void setLifecycleCallbacks(App i, ForcedUpdateChecker callbacks) {
		i.lifecycleCallbacks = callbacks;
	}

	public static void setStorage(App i, UserSessionManager storage) {
		i.storage = storage;
	}

}
