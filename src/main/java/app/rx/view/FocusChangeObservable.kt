/*
 * Emits a view's focus state: the current hasFocus() value on subscribe, then each change reported
 * to the focus listener until the subscription is disposed.
 */
package app.rx.view

import android.view.View
import app.rx.base.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class FocusChangeObservable(private val view: View) : InitialValueObservable<Boolean>() {

    override val initialValue: Boolean
        get() = view.hasFocus()

    override fun subscribeToSource(observer: Observer<in Boolean>) {
        val listener = FocusListener(view, observer)
        observer.onSubscribe(listener)
        view.onFocusChangeListener = listener
    }

    private class FocusListener(private val view: View, private val observer: Observer<in Boolean>) :
        MainThreadDisposable(), View.OnFocusChangeListener {

        /**
         * MainThreadDisposable runs onDispose on the main thread, so the listener is cleared there
         * even when dispose is called from another thread.
         */
        override fun onDispose() {
            view.onFocusChangeListener = null
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!isDisposed) {
                observer.onNext(hasFocus)
            }
        }
    }
}
