/*
 * Keeps a live list of started fragments whose class is assignable to the given type, for
 * registration as fragment lifecycle callbacks: each start appends the fragment, each stop removes
 * it, and new subscribers get the latest list at once.
 */
package eu.syrelio.features.maps

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

@Suppress("UNCHECKED_CAST")
class FragmentTypeTracker<Interface : Any>(
    private val clazz: Class<Interface>
) : FragmentManager.FragmentLifecycleCallbacks() {

    private val fragmentRelay = BehaviorRelay.createDefault(emptyList<Interface>())

    val fragments: Observable<List<Interface>> = fragmentRelay

    private fun currentFragments() = fragmentRelay.value!!

    private fun isTracked(fragment: Fragment): Boolean =
        clazz.isAssignableFrom(fragment.javaClass)

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (!isTracked(f)) return
        // Plus builds a new list, so lists already emitted stay unchanged.
        fragmentRelay.accept(currentFragments() + (f as Interface))
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (!isTracked(f)) return
        fragmentRelay.accept(currentFragments() - (f as Interface))
    }
}
