/*
 * Reports, through backStackSize, the child back stack entry count of the primary navigation
 * fragment whose view was created most recently. Registered as fragment lifecycle callbacks, it
 * moves one shared listener onto that fragment's child FragmentManager when the view is created,
 * reports the current count at once, and detaches the listener when that view is destroyed.
 */
package eu.syrelio.features.maps

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber

class BackStackCallbacks(
    private val backStackSize: (size: Int) -> Unit
) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * The primary navigation fragment whose view was created last, while that view exists.
     */
    private var navigationFragment: Fragment? = null

    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // The !! holds because the listener is only attached after navigationFragment is set, and
        // it is removed before the field is cleared.
        backStackSize(navigationFragment!!.childFragmentManager.backStackEntryCount)
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        // Track child back stack size of navigation fragment
        if (f != f.parentFragmentManager.primaryNavigationFragment) return
        // Detaching from the previous fragment first keeps a single registration, so counts never
        // come from a stale manager.
        navigationFragment?.childFragmentManager?.removeOnBackStackChangedListener(backStackListener)
        navigationFragment = f
        navigationFragment?.childFragmentManager?.let { fragmentManager ->
            fragmentManager.addOnBackStackChangedListener(backStackListener)
            backStackSize(fragmentManager.backStackEntryCount)
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        if (f != navigationFragment) return
        Timber.d("Removing back stack navigator")
        f.childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        navigationFragment = null
    }

}
