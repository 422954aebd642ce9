package app.rx.view

import android.view.View
import io.reactivex.Observable

/**
 * An [Observable] of layouts on a [View].
 * See [ViewTreeObserver.OnGlobalLayoutListener].
 *
 * It uses an [io.reactivex.android.MainThreadDisposable] under the hood.
 */
fun View.globalLayouts(): Observable<Unit> = GlobalLayoutObservable(this)
