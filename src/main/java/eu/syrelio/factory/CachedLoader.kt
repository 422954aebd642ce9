/*
 * Runs a cached, query-driven load as one shared stream of Resource values. Queries come in
 * through accept, are deduplicated and wrapped, and each query or refresh starts loadData, whose
 * results are saved to the cache. Cached data is emitted first, and results from update are merged
 * in. scan keeps the last known data on items that have none. The stream is built lazily on first
 * access to results, and it is shared and replays its latest item.
 */
package eu.syrelio.factory

import eu.syrelio.common.cache.Cache
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class CachedLoader<Q, T : Any>(
        private val loadData: (Q) -> Single<T>,
        private val cache: Cache<T> = Cache.emptyCache()
) : Consumer2<Q, T> {

    /**
     * refreshSignal and resultSubject are PublishSubjects, so refresh or update calls made before
     * results is subscribed are dropped.
     */
    protected val refreshSignal = PublishSubject.create<Unit>()

    var current: Resource<T> = Resource.Empty()
        private set

    /**
     * A BehaviorSubject keeps the last query, so accept can run before anyone subscribes to
     * results and the query still reaches the stream.
     */
    private val querySubject = BehaviorSubject.create<Q>()

    private val resultSubject = PublishSubject.create<Resource<T>>()

    open val results by lazy {
        // switchMap drops an in-flight load when a newer query or refresh arrives; startWith
        // subscribes to the query side only after the cache observable completes; current is set
        // before observeOn, on the upstream thread.
        buildQueryStream(querySubject)
                .switchMap {
                    // Any resource that is neither Success nor Loading becomes an Error, reusing
                    // its error if it was an Error and IllegalStateException otherwise.
                    when (it) {
                        is Resource.Success ->
                            loadData(it.data)
                                    .toObservable()
                                    .doOnNext { cache.save(it) }
                                    .asResource()
                        is Resource.Loading ->
                            Observable.just(Resource.Loading<T>())
                        else ->
                            Observable.just<Resource<T>>(Resource.Error(null, (it as? Resource.Error)?.error
                                    ?: IllegalStateException()))
                    }
                }
                .mergeWith(resultSubject)
                .startWith(cache.load().map(ResourceMapper()))
                .scan(ResourceDistinctFunction())
                .doOnNext { current = it }
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .autoConnect()
    }

    override fun accept(query: Q) {
        querySubject.onNext(query)
    }

    open fun refresh() = refreshSignal.onNext(Unit)

    /**
     * block sees current, and its result passes through the same scan, so a returned resource
     * without data keeps current's data.
     */
    open fun update(block: (Resource<T>) -> Resource<T>) = resultSubject.onNext(block(current))

    protected open fun buildQueryStream(query: Observable<Q>): Observable<Resource<Q>> {
        // Since distinctUntilChanged comes before repeatOnRefresh, sending the same query again
        // does nothing, but a refresh re-emits the last query and reloads it.
        return query.distinctUntilChanged()
                .map(DataWrapper<Q>())
                .repeatOnRefresh()
    }

    // Emits each value again whenever a refresh is signalled.
    protected fun <R> Observable<R>.repeatOnRefresh(): Observable<R> {
        return switchMap { source ->
            refreshSignal
                    .map { source }
                    .startWith(source)
        }
    }

    // Carries the previous data over when the new resource has none.
    class ResourceDistinctFunction<T>() : BiFunction<Resource<T>, Resource<T>, Resource<T>> {
        override fun apply(previous: Resource<T>, current: Resource<T>): Resource<T> {
            // Example: previous Success(list) followed by Loading with null data yields Loading
            // holding list, while a new Success with data replaces it.
            return if (current.data == null && previous.data != null) {
                current.withData(previous.data)
            } else current
        }

    }
}
