/*
 * A Maybe that runs a lambda on subscribe and maps its result to onSuccess, or to onComplete when
 * it is null; a thrown error becomes onError.
 */
package eu.syrelio.rx

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.Exceptions
import java.util.concurrent.Callable

internal class CallableMaybe<T>(private val callable: () -> T?) : Maybe<T>(), Callable<T?> {

    override fun subscribeActual(observer: MaybeObserver<in T>) {
        val disposable = Disposables.empty()
        observer.onSubscribe(disposable)

        // Disposal inside onSubscribe skips running the lambda entirely; the later checks drop the
        // result if disposal happened while it ran.
        if (disposable.isDisposed) {
            return
        }

        val point: T?
        try {
            point = callable()
        } catch (t: Throwable) {
            // Fatal errors such as VirtualMachineError are rethrown instead of being delivered.
            Exceptions.throwIfFatal(t)
            if (!disposable.isDisposed) {
                observer.onError(t)
            }
            return
        }

        if (!disposable.isDisposed) {
            if (point == null) {
                observer.onComplete()
            } else {
                observer.onSuccess(point)
            }
        }
    }

    override fun call(): T? {
        return callable()
    }
}
