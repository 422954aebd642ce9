package eu.syrelio.services.injection

import com.google.android.gms.tasks.Task
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe

/**
 * Create a Maybe from a Task
 *
 * @receiver Task to create the Maybe from.
 * @return Maybe that can be subscribed to.
 */
fun <T> Task<T>.toMaybe(): Maybe<T> {
    return createMaybe(this)
}

/**
 * A Task completes once, so only one of the listeners fires for a given subscription.
 */
private fun <T> createMaybe(task: Task<T>) = Maybe.create(MaybeOnSubscribe<T> { e ->
    task.addOnFailureListener {
        e.onError(it)
    }
    task.addOnSuccessListener {
        if (it == null) e.onComplete() else e.onSuccess(it)
    }
    task.addOnCanceledListener {
        e.onComplete()
    }
})
