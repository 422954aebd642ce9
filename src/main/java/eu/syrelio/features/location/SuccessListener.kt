/*
 * Delivers a successful Task result to a Maybe as its single value.
 */
package eu.syrelio.features.location

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.MaybeEmitter

internal class SuccessListener<T>(private val emitter: MaybeEmitter<T>) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = emitter.onSuccess(result)
}
