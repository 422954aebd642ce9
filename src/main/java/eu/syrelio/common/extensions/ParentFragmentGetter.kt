/*
 * Function object that gives a fragment's parent fragment, or null when it has none.
 */
package eu.syrelio.common.extensions

import androidx.fragment.app.Fragment

object ParentFragmentGetter : (Fragment) -> Fragment? {
    override fun invoke(fragment: Fragment): Fragment? {
        return fragment.parentFragment
    }
}
