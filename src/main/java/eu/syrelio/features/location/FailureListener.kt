/*
 * Passes a Task failure on to a Maybe as an error, which ends it with that exception.
 */
package eu.syrelio.features.location

import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.MaybeEmitter

internal class FailureListener<T>(private val emitter: MaybeEmitter<T>) : OnFailureListener {
    override fun onFailure(failure: Exception) {
        emitter.onError(failure)
    }
}
