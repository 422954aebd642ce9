/*
 * Tracks fragments implementing SideMenuStateProvider and folds their side-menu and bottom-sheet
 * streams into two boolean relays, which are true only while every tracked fragment reports true.
 * Both relays start at true. The started and stopped callbacks also feed one fragment's side-menu
 * stream straight into stateRelay, and reset it to true when that fragment stops.
 */
package eu.syrelio.features.maps

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.common.extensions.ExtensionProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class MapsFragmentCallbacks(activity: MapsActivity) : FragmentManager.FragmentLifecycleCallbacks() {

    private var sideMenuFragment: SideMenuStateProvider? = null

    val stateRelay = BehaviorRelay.createDefault<Boolean>(true)
    val bottomSheetStateRelay = BehaviorRelay.createDefault<Boolean>(true)

    private var disposable: Disposable by ExtensionProvider.create()

    init {
        // Registered recursively, so providers inside child fragment managers are tracked as well.
        FragmentTypeTracker(SideMenuStateProvider::class.java).also { tracker ->
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                tracker,
                true
            )

            // switchMap drops the previous combination whenever the tracked list changes; with an
            // empty list, combineLatest emits nothing, so the relay keeps its last value. For
            // example, emissions true and false give false, and a later true from the second
            // fragment gives true once.
            tracker
                .fragments
                .map { fragments -> fragments.map { (it as SideMenuStateProvider).sideMenuState() } }
                .switchMap { Observable.combineLatest(it) { results -> results.all { it == true } } }
                .distinctUntilChanged()
                .subscribe { stateRelay.accept(it) }

            tracker
                .fragments
                .map { fragments -> fragments.map { (it as SideMenuStateProvider).bottomSheetState() } }
                .switchMap { Observable.combineLatest(it) { results -> results.all { it == true } } }
                .distinctUntilChanged()
                .subscribe { bottomSheetStateRelay.accept(it) }
        }
    }


    /**
     * Only the last started provider is remembered, and its subscription is stored in disposable,
     * which onFragmentStopped disposes.
     */
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is SideMenuStateProvider) {
            sideMenuFragment = f
            disposable = f.sideMenuState()
                .subscribe { stateRelay.accept(it) }
        }
    }

    /**
     * Compares only with the remembered provider, so stopping any other fragment leaves stateRelay
     * untouched.
     */
    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f == sideMenuFragment) {
            sideMenuFragment = null
            disposable.dispose()
            // Restores the default, so a stopped fragment cannot leave the side menu reported as
            // false.
            stateRelay.accept(true)
        }
    }
}
