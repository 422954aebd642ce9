package app.rx.mainthread

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Returns true if the current thread is the main thread.
 * Otherwise, notifies the observer of the failure and returns false.
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // onSubscribe must come before onError under the Observer contract, so an empty disposable
        // is passed first.
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }
    return true
}
