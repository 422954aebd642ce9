/*
 * Base for observables that must be subscribed on the main thread; a subscription from another
 * thread ends in an error. Each subscription gets a new MainThreadSubscription from
 * createDisposable, which is handed to the observer before subscribeSource runs.
 */
package eu.syrelio.features.map

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal abstract class MainThreadObservable<T> : Observable<T>() {
    private val currentDisposable: AtomicReference<MainThreadSubscription?> = AtomicReference()

    final override fun subscribeActual(observer: Observer<in T>) {
        if (!checkMainThread(observer)) {
            return
        }

        val disposable = createDisposable(observer)
        // Only the newest subscription is tracked. The previous one is marked disposed, so its
        // doDispose never runs when it is disposed later.
        currentDisposable.getAndSet(disposable)?.markDisposed()

        observer.onSubscribe(disposable)

        subscribeSource(observer)
    }

    protected abstract fun subscribeSource(observer: Observer<in T>)
    protected abstract fun createDisposable(observer: Observer<in T>): MainThreadSubscription

    abstract class MainThreadSubscription: MainThreadDisposable() {
        private val disposed: AtomicBoolean = AtomicBoolean()

        protected abstract fun doDispose()

        final override fun onDispose() {
            // The compareAndSet lets doDispose run at most once, and not at all after
            // markDisposed.
            if (disposed.compareAndSet(false, true))
                doDispose()
        }

        fun markDisposed() {
            disposed.set(true)
        }
    }
}
