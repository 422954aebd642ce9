package app.rx.view

import android.view.View
import app.rx.base.InitialValueObservable

/**
 * Focus change observable. On subscribe, this will emit the current value.
 *
 * It uses an [io.reactivex.android.MainThreadDisposable] under the hood.
 */
fun View.focusChanges(): InitialValueObservable<Boolean> = FocusChangeObservable(this)
