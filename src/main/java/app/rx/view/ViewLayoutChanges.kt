package app.rx.view

import android.view.View
import io.reactivex.Observable

/**
 * An [Observable] of layout passes on a [View].
 * See [View.addOnLayoutChangeListener]
 *
 * It uses an [io.reactivex.android.MainThreadDisposable] under the hood.
 */
fun View.layoutChanges(): Observable<Unit> = LayoutChangeObservable(this)
