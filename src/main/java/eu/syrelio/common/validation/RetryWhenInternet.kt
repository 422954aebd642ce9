package eu.syrelio.common.validation

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource

fun <T> Maybe<T>.retryWhenInternet(internetConnection: InternetConnection): Maybe<T> {
    // Each error waits until a connection is reported, then resubscribes to the source.
    return retryWhen { errors ->
        // retry once a connection is available again
        errors.flatMap { error ->
            internetConnection.observeConnectivity()
                    .firstElement()
                    .concatWith(MaybeSource<Unit> { Flowable.error<Unit>(error) })
        }
    }
}
