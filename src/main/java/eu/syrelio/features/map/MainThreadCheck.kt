/*
 * Returns true on the main looper. Otherwise it gives the observer an empty disposable, then an
 * IllegalStateException naming the current thread, and returns false.
 */
package eu.syrelio.features.map

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

internal fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }

    return true
}
