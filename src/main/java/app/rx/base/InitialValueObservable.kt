/*
 * Makes each subscriber get a current value first: subscribing registers the source and then
 * pushes initialValue, read at that moment, while asObservable gives a view that registers the
 * source without that first value.
 */
package app.rx.base

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * An [Observable] which emits the value of [initialValue]
 * to each [Observer] upon subscribe.
 */
abstract class InitialValueObservable<T> : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        subscribeToSource(observer)
        observer.onNext(initialValue)
    }

    protected abstract val initialValue: T

    protected abstract fun subscribeToSource(observer: Observer<in T>)

    fun asObservable(): Observable<T> {
        return DelegatingObservable()
    }

    private inner class DelegatingObservable : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            subscribeToSource(observer)
        }
    }
}
