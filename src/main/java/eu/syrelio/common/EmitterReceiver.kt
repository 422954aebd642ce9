/*
 * Forwards each received intent to an Observable emitter as a next event, without ever completing
 * or failing the stream.
 */
package eu.syrelio.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.ObservableEmitter

internal class EmitterReceiver(
    private val emitter: ObservableEmitter<Intent>
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        emitter.onNext(intent)
    }
}
