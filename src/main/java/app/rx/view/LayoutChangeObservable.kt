/*
 * Emits Unit whenever a view's bounds are laid out, with one listener per subscriber that is
 * detached from the view when that subscription is disposed.
 */
package app.rx.view

import android.view.View
import eu.syrelio.features.map.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class LayoutChangeObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // When checkMainThread returns false, no listener is added and subscribeActual returns at
        // once.
        if (!checkMainThread(observer)) {
            return
        }

        val listener = LayoutListener(view, observer)
        observer.onSubscribe(listener)
        view.addOnLayoutChangeListener(listener)
    }

    private class LayoutListener(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnLayoutChangeListener {
        override fun onDispose() {
            view.removeOnLayoutChangeListener(this)
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The new and old bounds are ignored and only Unit is sent; the isDisposed check stops
            // emissions between dispose() and the main-thread removal of the listener.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
