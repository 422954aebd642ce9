/*
 * Completes a Maybe with no value when the Task it listens to is canceled.
 */
package eu.syrelio.features.location

import com.google.android.gms.tasks.OnCanceledListener
import io.reactivex.MaybeEmitter

internal class CanceledListener<T>(private val emitter: MaybeEmitter<T>) : OnCanceledListener {
    override fun onCanceled() {
        emitter.onComplete()
    }
}
