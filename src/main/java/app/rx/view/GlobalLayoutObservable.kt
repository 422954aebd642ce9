/*
 * Emits Unit each time the view tree of a view finishes a global layout pass, for as long as the
 * subscription is not disposed.
 */
package app.rx.view

import android.view.View
import android.view.ViewTreeObserver
import eu.syrelio.features.map.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class GlobalLayoutObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // When checkMainThread returns false, nothing is registered and subscribeActual returns at
        // once.
        if (!checkMainThread(observer)) {
            return
        }

        val listener = GlobalLayoutListener(view, observer)
        observer.onSubscribe(listener)
        // The view tree observer keeps a list of global layout listeners, so each subscriber
        // registers its own and removing one leaves the others in place.
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private class GlobalLayoutListener(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), ViewTreeObserver.OnGlobalLayoutListener {

        override fun onDispose() {
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        override fun onGlobalLayout() {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
