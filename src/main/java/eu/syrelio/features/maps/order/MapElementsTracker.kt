/*
 * Keeps a live set of started fragments that implement OrderPointSource. Registered as fragment
 * lifecycle callbacks, it adds a fragment on start and removes it on stop, then publishes the new
 * set. A BehaviorSubject gives each new subscriber the current set at once.
 */
package eu.syrelio.features.maps.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class MapElementsTracker : FragmentManager.FragmentLifecycleCallbacks() {

    private val subject = BehaviorSubject.createDefault<Set<OrderPointSource>>(emptySet())

    val mapElements: Observable<Set<OrderPointSource>>
        get() = subject

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is OrderPointSource) {
            // value is never null because the subject starts with an empty set.
            subject.onNext(subject.value!! + f)
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f is OrderPointSource) {
            subject.onNext(subject.value!! - f)
        }
    }
}
