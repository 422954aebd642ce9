/*
 * Logging-named extensions for Completable, Maybe, Single and Observable that each return their
 * receiver unchanged, so tag, limit and formatter have no effect on the stream.
 */
package eu.syrelio.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

inline fun Completable.logCompletable(tag: String): Completable = this

inline fun <T> Maybe<T>.logMaybe(
    tag: String,
    limit: Int = 180,
    crossinline formatter: (T) -> String = { it.toString() }
): Maybe<T> = this

inline fun <T> Single<T>.logSingle(
    tag: String,
    limit: Int = 180,
    crossinline formatter: (T) -> String = { it.toString() }
): Single<T> = this

/**
 * Internal, so it can be used only inside this module.
 */
internal inline fun <T> Observable<T>.logObservable(
    tag: String,
    limit: Int = 180,
    crossinline formatter: (T) -> String = { it.toString() }
): Observable<T> = this
