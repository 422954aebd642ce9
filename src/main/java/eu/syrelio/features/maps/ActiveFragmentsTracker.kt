/*
 * Tracks which map fragments are attached and merges their per-fragment streams into one
 * screen-wide value. The attach and detach callbacks keep an immutable set in a BehaviorSubject.
 * Each observe method switches to a fresh combineLatest whenever that set changes, dropping the
 * previous combination, and suppresses repeated equal results.
 */
package eu.syrelio.features.maps

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import eu.syrelio.text.Text
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ActiveFragmentsTracker : FragmentManager.FragmentLifecycleCallbacks() {

    private val activeFragments = BehaviorSubject.createDefault(setOf<MapBaseFragment>())

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        if (f is MapBaseFragment) {
            // The subject starts with an empty set, so value is non-null; each change publishes a
            // new set.
            activeFragments.onNext(activeFragments.value!! +f)
        }
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        if (f is MapBaseFragment) {
            activeFragments.onNext(activeFragments.value!! -f)
        }
    }

    /**
     * Picks the first text that is not the blank instance, compared by identity, and falls back to
     * blank.
     */
    fun observeTexts(): Observable<Text> = activeFragments.switchMap { fs ->
        Observable.combineLatest(fs.map(MapBaseFragment::text)) { ts ->
            (ts.firstOrNull { t -> t !== Text.Blank.empty } ?: Text.Blank.empty) as Text
        }
    }.distinctUntilChanged()

    /**
     * Keeps the warning with the highest code, e.g. codes 1 and 3 yield the code-3 state; Idle is
     * the fallback for an empty array.
     */
    fun observeWarnings(): Observable<MapState> =
        activeFragments.switchMap { activeFragments ->
            Observable.combineLatest(activeFragments.map { it.warning }) { warnings ->
                warnings.map { it as MapState }.maxByOrNull { it.code } ?: MapState.Idle
            }
        }.distinctUntilChanged()
}
