package eu.syrelio.features.maps.insets

import android.view.View
import com.jakewharton.rxbinding3.view.layoutChanges
import eu.syrelio.features.map.geometry.Insets
import io.reactivex.Observable

/**
 * Combines the given insets into a single [Insets] object, applying each inset to the edges selected by its gravity.
 * The source [Observable]s are combined using [Observable.combineLatest].
 */
fun combineInsets(insets: List<Observable<ViewInset>>): Observable<Insets> = Observable.combineLatest(insets) {
	// Each source changes only the edges its gravity selects. The fold starts from an empty Insets
	// on every emission, so nothing carries over from earlier results.
	it.fold(
		Insets()
	) { acc, item ->
		val (gravity, insets) = item as ViewInset
		var copy = acc
		// Bits are tested separately, so one gravity value can select several edges.
		if ((gravity and 8) == 8) {
			copy = copy.withMinLeft(insets.left)
		}
		if ((gravity and 16) == 16) {
			copy = copy.withMinRight(insets.right)
		}
		if ((gravity and 2) == 2) {
			copy = copy.withMinTop(insets.top)
		}
		if ((gravity and 4) == 4) {
			copy = copy.withMinBottom(insets.bottom)
		}
		copy
	}
}.distinctUntilChanged()

/**
 * Returns a new [Observable] emitting a new [ViewInset] object when the [View] layout changes.
 * The padding of the [View] is used.
 */
fun paddingInsets(gravity: Int, view: View): Observable<ViewInset> = view.layoutChanges().startWith(Unit).map {
	// startWith(Unit) emits the current padding at once, because layoutChanges only fires on later
	// layouts.
	ViewInset(gravity, Insets(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
}.distinctUntilChanged()

/**
 * Returns a new [Observable] emitting a new [ViewInset] object when the [View] layout changes.
 * The size of the padding is estimated using [parent], which can be overridden from the default assumption ([View.getParent]).
 */
fun parentInsets(
	gravity: Int,
	view: View,
	parent: View = view.parent as View
): Observable<ViewInset> = view.layoutChanges()
	.startWith(Unit)
	.map {
		// For view left=10, right=110 in a parent 400 wide: left inset 110, right inset 390. Top
		// and bottom work the same way with heights.
		ViewInset(
			gravity, Insets(
				view.right, view.bottom,
				parent.width - view.left,
				parent.height - view.top
			)
		)
	}
	.distinctUntilChanged()

/**
 * Returns the distance from the top of [child] to the bottom of [parent].
 */
internal fun bottomOffset(child: View, parent: View): Int = generateSequence(child) { view ->
	val result = view.parent!!
	// The walk stops before parent, so the result sums the tops of child and its ancestors below
	// parent. Example: tops 20 and 100 in a parent 800 high give 680. If parent is not an
	// ancestor, `!!` or the cast throws at the root.
	if (parent == result) {
		null
	} else {
		result as View
	}
}.map { it.top }.sum().let { parent.height - it }
