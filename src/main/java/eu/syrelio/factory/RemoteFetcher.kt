/*
 * Wraps the stream from a subclass's execute as resources: Loading first, then a Success for each
 * value, and any failure becomes a final Error item.
 */
package eu.syrelio.factory

import eu.syrelio.resource.Resource
import io.reactivex.Observable

abstract class RemoteFetcher<P, R> {

    fun fetch(parameter: P): Observable<Resource<R>> {
        return execute(parameter)
                .map(ResultWrapper<R>())
                .onErrorReturn(ErrorWrapper<R>())
                .startWith(Resource.Loading<R>())
    }

    abstract fun execute(parameter: P): Observable<R>
}
