package eu.syrelio.common.base;

import eu.syrelio.injection.viewmodel.ViewModelFactory;

/**
 * Helper which passes the injected value to the fragment's field.
 */
public final class FragmentInjector {
	/**
	 * Writes the field directly, so it must stay accessible from this package.
	 */
	public static void injectFragment(BaseFragment baseFragment, ViewModelFactory viewModelFactory){
		baseFragment.viewModelFactory = viewModelFactory;
	}
}
