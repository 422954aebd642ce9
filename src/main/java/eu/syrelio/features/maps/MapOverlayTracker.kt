/*
 * Follows which map fragments are started and republishes the overlay status of one of them
 * through a BehaviorRelay. The relay starts at HIDDEN and replays the current status to new
 * observers.
 */
package eu.syrelio.features.maps

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class MapOverlayTracker : FragmentManager.FragmentLifecycleCallbacks() {
	private val fragments: MutableSet<MapBaseFragment> = HashSet()

	private var status = OverlayStatus.HIDDEN
	private val statusRelay: BehaviorRelay<OverlayStatus> = BehaviorRelay.createDefault(this.status)
	private val statusObservable: Observable<OverlayStatus> = statusRelay

	private fun updateStatus() {
		val state = this.fragments
				.map { it.getOverlayStatus() }
				.firstOrNull()
		// The status comes from the first fragment the hash set yields. With no started fragment,
		// or a status identical to the current one, nothing is emitted, so the last status stays
		// after all fragments stop.
		if (state == null || state === this.status)
			return

		statusRelay.accept(state)
		this.status = state
	}

	override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
		super.onFragmentStarted(fm, f)
		if (f is MapBaseFragment)
			this.fragments.add(f)
		updateStatus()
	}

	override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
		super.onFragmentStopped(fm, f)
		if (f is MapBaseFragment)
			this.fragments.remove(f)
		updateStatus()
	}

	fun observeStatus(): Observable<OverlayStatus> {
		return this.statusObservable
	}
}
