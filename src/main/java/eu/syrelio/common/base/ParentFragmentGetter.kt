package eu.syrelio.common.base

import androidx.fragment.app.Fragment

object ParentFragmentGetter : Function1<Fragment, Fragment?> {
    /**
     * Returns null for a fragment added directly to an activity rather than nested in another
     * fragment.
     */
    override operator fun invoke(fragment: Fragment): Fragment? =
        fragment.getParentFragment()
}
