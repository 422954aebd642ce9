/*
 * Sets an activity's fragment injector and view model factory fields from outside the class. This
 * works because it shares BaseActivity's package and writes those fields directly.
 */
package eu.syrelio.common.base;

import eu.syrelio.DispatchingInjector;
import eu.syrelio.injection.viewmodel.ViewModelFactory;

public final class BaseInjector {
    public static void injectDispatcher(BaseActivity baseActivity, DispatchingInjector<Object> dispatchingInjector) {
        baseActivity.supportFragmentInjector = dispatchingInjector;
    }

    public static void injectNavigator(BaseActivity baseActivity, ViewModelFactory viewModelFactory) {
    	baseActivity.viewModelFactory = viewModelFactory;
    }
}
