/*
 * Turns clicks on a view into Unit emissions, with one listener per subscription that is detached
 * when the subscription is disposed.
 */
package app.rx.view

import android.view.View
import eu.syrelio.features.map.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // When checkMainThread returns false, no listener is set and subscribeActual returns at
        // once.
        if (!checkMainThread(observer)) {
            return
        }

        val listener = ClickListener(view, observer)
        observer.onSubscribe(listener)
        // setOnClickListener replaces any earlier click listener, so a newer subscription on the
        // same view takes the clicks from an older one.
        view.setOnClickListener(listener)
    }

    private class ClickListener(private val view: View, private val observer: Observer<in Unit>) :
        MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
