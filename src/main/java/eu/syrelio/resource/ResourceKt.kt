package eu.syrelio.resource

import eu.syrelio.resource.Resource.Empty
import eu.syrelio.resource.Resource.Error
import eu.syrelio.resource.Resource.Loading
import eu.syrelio.resource.Resource.Success
import io.reactivex.Observable

/**
 * Convenience method to transform an [Observable] into an [Observable] of [Resource]s of the same data type.
 * The following events will be emitted:
 * - A first, [Resource.Loading] event with the [data] parameter.
 * - For each emitted item, a [Resource.Success] event.
 * - If an error occurs, a [Resource.Error] event is emitted, with the [data] parameter.
 *
 * @param data the data to use for the loading event and in case an error occurs.
 */
fun <T> Observable<T>.asResource(data: T? = null): Observable<Resource<T>> {
    // The cast widens the type so that onErrorReturn and startWith can add Error and Loading.
    // After onErrorReturn, the stream completes.
    return map { Success(it) as Resource<T> }
        .onErrorReturn { Error(data, it) }
        .startWith(Loading(data))
}
/**
 * For the current [Observable] of type [Resource], return only the loaded data for [Resource.Success] events,
 * skipping all others.
 */
fun <T> Observable<Resource<T>>.unwrapSuccess() = filter { it is Success }.map { it.data!! }

/**
 * For the current [Observable] of [Resource]s, emit all loading and error events with the data
 * from previous events, if none has been set.
 */
fun <T> Observable<Resource<T>>.keepData() = scan { last, current ->
    if (current.data == null && last.data != null) {
        // last is the previous output, so old data carries through several Loading or Error events
        // in a row. The first event passes unchanged.
        when (current) {
            is Empty -> Empty()
            is Success -> current
            is Error -> Error(last.data, current.error)
            is Loading -> Loading(last.data)
        }
    } else {
        current
    }
}

/**
 * Similar to [Observable<T>.map], but maps on the data in [Resource]s and keeps the state
 * representation intact.
 * If the given [block] returns null on a [Success] state, an [Empty] state is returned.
 * If there is an internal error while processing the given [block] on a [Success] state, an
 * [Error] state with a null data is returned. If an error occurs on a [Loading]/[Error] state,
 * an `Error` state with null data is returned.
 */
fun <T, R> Observable<Resource<T>>.mapResource(block: (T) -> R) = map<Resource<R>> { resource ->
    try {
        // Loading and Error call block only when they hold data.
        when (resource) {
            is Empty -> Empty()
            is Success -> block(resource.data)?.let { Success<R>(it) } ?: Empty<R>()
            is Error -> Error(resource.data?.let(block), resource.error)
            is Loading -> Loading(resource.data?.let(block))
        }
    } catch (ex: Exception) {
        // A failing block becomes a value instead of ending the stream, but any previous data is
        // dropped.
        Error<R>(null, ex)
    }
}
