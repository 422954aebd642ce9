package app.rx.view

import android.view.View
import io.reactivex.Observable

/**
 * Click observable to a view.
 *
 * It uses an [io.reactivex.android.MainThreadDisposable] under the hood.
 */
fun View.clicks(): Observable<Unit> = ClickObservable(this)
