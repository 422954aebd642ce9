/*
 * Keeps a list of the started MapBaseFragment instances, driven by fragment lifecycle callbacks,
 * and exposes their combined insets. Each start or stop pushes a new list into a BehaviorRelay,
 * and switchMap drops the previous combined stream and builds a fresh one from the current
 * fragments' insets.
 */
package eu.syrelio.features.maps

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.features.map.geometry.Insets
import eu.syrelio.features.maps.insets.combineInsets
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class FragmentTracker : FragmentManager.FragmentLifecycleCallbacks() {

	private val fragmentRelay = BehaviorRelay.createDefault(emptyList<MapBaseFragment>())

	val insets = fragmentRelay
		.switchMap(FragmentInsetsMapper)

	override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
		if (f !is MapBaseFragment)
			return

		// value is never null here because the relay starts with an empty list.
		fragmentRelay.accept(fragmentRelay.value!! + f)
	}

	override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
		if (f !is MapBaseFragment)
			return

		fragmentRelay.accept(fragmentRelay.value!!.filterNot { it == f })
	}

	private object FragmentInsetsMapper: Function<List<MapBaseFragment>, ObservableSource<out Insets>> {

		override fun apply(fragments: List<MapBaseFragment>): ObservableSource<out Insets> {
			return combineInsets(fragments.map { it.insets })
		}
	}
}
