package app.rx.operators

import io.reactivex.Observable

/**
 * Composes this [Observable] with a [ShareTransformer] using the given default value
 * (null -> no default value).
 * Example: publishRelay.composeShare(defaultValue = "")
 */
fun <T> Observable<T>.composeShare(defaultValue: T? = null): Observable<T> {
    // A null default selects the no-default transformer, so null cannot act as a default.
    return compose(defaultValue?.let {
        ShareTransformer.instance(it)
    } ?: ShareTransformer.instance<T>())

}
