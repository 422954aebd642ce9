/*
 * Reports whether the device has an active network as a stream of booleans. It emits the current
 * state on subscribe, then a fresh check after each connectivity broadcast. Cancelling the
 * subscription unregisters the broadcast receiver.
 */
package eu.syrelio.common.validation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposables

class InternetConnection(private val context: Context) {

    fun observeConnection(): Flowable<Boolean> {
        return Flowable.create<Boolean>({ emitter ->
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            fun isConnected(): Boolean {
                val networkInfo = connectivityManager.activeNetworkInfo
                val isConnected = networkInfo != null && networkInfo.isConnected
                timber.log.Timber.d("Connected $isConnected")
                return isConnected
            }

            // The first value comes from a direct check, so subscribers get a state without
            // waiting for a broadcast.
            emitter.onNext(isConnected())

            // Skips registering the receiver when the subscriber has already cancelled after the
            // first value, as firstElement does.
            if (emitter.isCancelled) return@create

            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    emitter.onNext(isConnected())
                }
            }

            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

            // Ties receiver unregistration to disposal, so each subscription registers exactly one
            // receiver and removes it again.
            emitter.setDisposable(Disposables.fromAction {
                timber.log.Timber.d("receiver unregistered")
                context.unregisterReceiver(receiver)
            })
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Emits only when the device is connected; disconnected states are dropped.
     */
    fun observeConnectivity(): Flowable<Unit> {
        return observeConnection()
                .filter { isConnected -> isConnected }
                .map { Unit }
    }

}
