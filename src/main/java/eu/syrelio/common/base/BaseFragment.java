package eu.syrelio.common.base;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import eu.syrelio.injection.viewmodel.ViewModelFactory;

/**
 * Base fragment, the counterpart of BaseActivity: holds the injected ViewModelFactory (set through
 * FragmentInjector).
 */
public abstract class BaseFragment extends Fragment {

	@Inject
	protected ViewModelFactory viewModelFactory;
}
