/*
 * Resubscribes a failed Maybe once the device reports a connection.
 */
package eu.syrelio.common.validation

import io.reactivex.Maybe

fun <T> Maybe<T>.retryWhenInternet(internetConnection: InternetConnection): Maybe<T> {
    // If the connectivity stream ends without a connected value, the original error is passed on
    // and retrying stops.
    return retryWhen { errors ->
        // retry once a connection is available again
        errors.flatMap { error ->
            internetConnection.observeConnectivity()
                    .firstElement()
                    .switchIfEmpty(Maybe.error(error)).toFlowable()
        }
    }
}
