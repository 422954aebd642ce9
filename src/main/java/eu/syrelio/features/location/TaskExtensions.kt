/*
 * Wraps a Task as a Maybe: cancellation completes it empty, a failure becomes an error, and a
 * success emits the result.
 */
package eu.syrelio.features.location

import com.google.android.gms.tasks.Task
import io.reactivex.Maybe

fun <T> Task<T>.maybe(): Maybe<T> = Maybe.create<T> {
    addOnCanceledListener(CanceledListener(it))
    addOnFailureListener(FailureListener(it))
    addOnSuccessListener(SuccessListener(it))
}
