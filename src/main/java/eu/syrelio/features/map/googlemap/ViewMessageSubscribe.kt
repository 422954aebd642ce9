/*
 * Bridges a register-style callback to an Observable. Subscribing passes in a listener that
 * forwards each value to the emitter, and disposing passes null to unregister it on the main
 * thread.
 */
package eu.syrelio.features.map.googlemap

import android.os.Looper
import android.os.Message
import android.view.View
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

internal class ViewMessageSubscribe<T>(
    private val view: View,
    private val messageWhat: Int,
    private val callback: (((T) -> Unit)?) -> Unit
) : ObservableOnSubscribe<T> {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        val listener: (T) -> Unit =
            { t: T ->
                emitter.onNext(t)
            }
        if (!emitter.isDisposed) {
            // Drops any unregister message still queued from an earlier disposal, which would
            // otherwise clear the listener that is registered next.
            view.handler?.removeMessages(messageWhat)

            callback.invoke(listener)
            emitter.setDisposable(Disposables.fromAction {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    callback.invoke(null)
                } else {
                    timber.log.Timber.w("Couldn't be disposed - wrong thread ($messageWhat)")
                    // Unregister on the main thread via the view's handler
                    view.handler?.apply {
                        // Off the main thread the unregister is posted to the view's handler,
                        // tagged with messageWhat so a later subscription can drop it. When the
                        // view has no handler, nothing is posted.
                        sendMessage(Message.obtain(this) {
                            timber.log.Timber.d("Disposed on main thread ($messageWhat)")
                            callback.invoke(null)
                        }.also {
                            it.what = messageWhat
                        })
                    }
                }
            })
        }
    }
}
