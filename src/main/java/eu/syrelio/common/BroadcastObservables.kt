/*
 * Exposes intents matching a filter as an Observable. Each subscriber gets its own receiver
 * registered on the activity, and disposing the subscription unregisters it.
 */
package eu.syrelio.common

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

fun Activity.broadcast(intentFilter: IntentFilter): Observable<Intent> {
    return Observable.create { emitter ->
        if (emitter.isDisposed) return@create
        val receiver = EmitterReceiver(emitter)
        registerReceiver(receiver, intentFilter)
        emitter.setDisposable(Disposables.fromAction { unregisterReceiver(receiver) })
    }
}
