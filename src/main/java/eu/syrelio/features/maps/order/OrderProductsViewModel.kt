/*
 * Turns a location query into a live list of orderable products with one selected product. A query
 * passed to setQuery goes through querySource, which fetches a product hash and emits Loading,
 * Success or Error. queryChanges repeats the latest result on every refresh, and fetchProducts
 * loads the products for it. CurrentProductsMerger keeps the previous list while a new one loads,
 * and productsSubject lets updateProducts replace the resource. The list is then filtered by trip
 * info through ProductFilter and by the search text, which also picks a default product, and the
 * latest state is replayed to observers on the main thread.
 */
package eu.syrelio.features.maps.order

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Product
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.features.maps.deeplink.ReferralTracker
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.resource.unwrapSuccess
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class OrderProductsViewModel(
    private val apiService: TaxiApi,
    private val productFilter: ProductFilter,
    private val referralManager: ReferralTracker,
    private val lastProductHolder: ProductSelection,
    userDataRepository: UserRepository
) {
    val productsResults: Observable<ProductsState>
    val resourceStates: Observable<Resource<ProductState>>
    private val currentStates: Observable<ProductsState>
    private val disposables = CompositeDisposable()

    private val refreshSubject = PublishSubject.create<Unit>()

    private val querySubject = BehaviorSubject.create<ProductQuery>()

    /**
     * Carries resources built by updateProducts; each one replaces the resource of the latest
     * merged CurrentProducts until queryChanges emits again.
     */
    private val productsSubject = PublishSubject.create<Resource<List<Product>>>()
    private val querySource: Observable<Resource<ProductMeta>>
    private val queryChanges: Observable<Resource<ProductMeta>>

    /**
     * Starts at EMPTY so the combineLatest on trip info can emit before the first fetch finishes.
     */
    private val productsRelay: Relay<CurrentProducts> = BehaviorRelay.createDefault(CurrentProducts.EMPTY)
    private val filteredProductsRelay: Relay<CurrentProducts> = BehaviorRelay.createDefault(CurrentProducts.EMPTY)
    /**
     * Holds the selected product id, with "" meaning none; filterBySearch writes into it too,
     * which makes the combined stream emit again.
     */
    private val searchTextRelay = BehaviorRelay.createDefault("")
    private val tripInfoRelay = BehaviorRelay.createDefault(TripInfo.EMPTY)

    init {
        querySource = querySubject.distinctUntilChanged().switchMap { q ->
            val address = q.address
            // The switchMap above drops an unfinished hash request when a different query arrives;
            // a failure emits an Error that keeps the query, then rethrows so retryWhen can act.
            apiService.getProductHash(address.latitude, address.longitude)
                .map { ProductMeta(it.hash, q) }
                .toObservable()
                .map<Resource<ProductMeta>> { result -> Resource.Success(result) }
                .onErrorResumeNext(Function<Throwable, ObservableSource<Resource<ProductMeta>>> { err ->
                    Observable.error<Resource<ProductMeta>>(err)
                        .startWith(Resource.Error(ProductMeta(null, q), err))
                })
                // Retry a failed request on the next refresh
                .retryWhen { err ->
                    err.switchMap {
                        // Only the first refresh after an error resubscribes the hash request, and
                        // a refresh sent before the error is not counted; the Loading from
                        // startWith is not emitted again on retry.
                        getRefreshSubject().take(1)
                    }
                }
                .startWith(Resource.Loading(ProductMeta(null, q)))
        }.replay(1).refCount()

        // Emit again only when the hash, the product or the resource state changes
        queryChanges = querySource.distinctUntilChanged { a, b ->
            a.data?.hash == b.data?.hash &&
                a.data?.query?.deepLinkData == b.data?.query?.deepLinkData &&
                a.javaClass == b.javaClass
        }.switchMap { res ->
            getRefreshSubject().map { res }.startWith(res)
        }

        val userChanges = userDataRepository.results
        // Each distinct successful user value calls refresh, which retries a failed hash request
        // and reloads products for the current query.
        disposables += userChanges.unwrapSuccess().distinctUntilChanged().subscribe {
            refresh()
        }

        // switchMap cancels a products load still running when the query result changes or a
        // refresh arrives.
        disposables += queryChanges.switchMap { query ->
            fetchProducts(query)
        }
            .scan(CurrentProductsMerger())
            .switchMap { current ->
                productsSubject.map { current.copy(resource = it) }.startWith(current)
            }
            .subscribe(productsRelay)

        // Trip info passes on only when its start or destination changes, so other TripInfo
        // changes do not refilter.
        disposables += Observables.combineLatest(
            productsRelay,
            tripInfoRelay.distinctUntilChanged { a, b -> a.start == b.start && a.destination == b.destination },
            productFilter::filterProducts
        ).subscribe(filteredProductsRelay)

        currentStates =
            Observables.combineLatest(searchTextRelay, filteredProductsRelay) { text, products ->
                filterBySearch(text, products)
            }
                // Drop loaded states without a selected product or without products
                .filter {
                    // For example, a loaded list with selectedId "" is dropped; filterBySearch has
                    // already pushed the first product id into searchTextRelay, so a second state
                    // with that id follows and passes. States with null data, such as Loading or
                    // the NoProductsException error, always pass.
                    it.resource.data == null ||
                        it.selectedId.isNotEmpty() && !it.resource.data.isNullOrEmpty()
                }
                .replay(1)
                .autoConnect()
        // autoConnect subscribes on the first observer and stays connected, so late observers get
        // the last state at once.
        productsResults = currentStates
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .autoConnect()

        resourceStates = productsResults
            .map { products ->
                products.resource.convertType(
                    ProductState(products.selectedId, products.resource.data ?: emptyList(), products.meta)
                )
            }
            .replay(1)
            .autoConnect()
    }

    /**
     * Every query result from querySource carries ProductMeta, which the !! on Loading and Error
     * relies on.
     */
    private fun fetchProducts(query: Resource<ProductMeta>): Observable<CurrentProducts> {
        return when (query) {
            is Resource.Success -> loadProducts(query.data.query)
                .toObservable()
                .asResource()
                .map { CurrentProducts(query.data, it) }
            is Resource.Loading -> {
                Observable.just(CurrentProducts(query.data!!, Resource.Loading()))
            }
            else -> {
                // An Error carries its own throwable; any other resource type falls back to
                // IllegalStateException.
                val error = (query as? Resource.Error)?.error ?: IllegalStateException()
                Observable.just(CurrentProducts(query.data!!, Resource.Error(error = error)))
            }
        }
    }

    private fun loadProducts(query: ProductQuery): Single<List<Product>> {
        // ProductQuery is destructured into address and product by position.
        val (address, product) = query

        return apiService.getProducts(address.latitude, address.longitude, address.zip, address.country, product)
            .doOnSuccess {
                // Referral tracking runs after each successful products load, including reloads on
                // refresh.
                referralManager.trackInstall(apiService)
            }
    }

    /**
     * Keeps text as the selection only if it matches a product id; otherwise it selects the first
     * product, stores it in lastProductHolder, and returns an empty selection for now. An empty
     * list becomes an Error with null data.
     */
    private fun filterBySearch(text: String, products: CurrentProducts): ProductsState {
        val productResource = products.resource
        val query = products.meta
        val data = productResource.data ?: return ProductsState("", productResource, query)
        if (text.isNotEmpty() && data.any { it.id == text }) {
            return ProductsState(text, productResource, query)
        }
        val firstProduct = data.firstOrNull()
        if (firstProduct != null) {
            searchTextRelay.accept(firstProduct.id)
            lastProductHolder.selectProduct(firstProduct)
            return ProductsState("", productResource, query)
        }
        return ProductsState(
            "",
            Resource.Error(
                null,
                NoProductsException()
            ),
            query
        )
    }

    protected fun getRefreshSubject() = refreshSubject

    /**
     * Blocks until currentStates has a value; after the first state replay(1) makes it return at
     * once.
     */
    fun getCurrentResource(): Resource<ProductState> = currentStates
        .map { products ->
            products.resource.convertType(
                ProductState(products.selectedId, products.resource.data ?: emptyList(), products.meta)
            )
        }
        .blockingFirst()

    fun setQuery(query: ProductQuery) {
        querySubject.onNext(query)
    }

    fun refresh() {
        refreshSubject.onNext(Unit)
    }

    fun setSearchText(id: String) {
        searchTextRelay.accept(id)
    }

    fun updateProducts(block: (Resource<List<Product>>) -> Resource<List<Product>>) {
        val current = getCurrentResource()
        val data = getCurrentResource().data
        // The state of the current resource is kept but its data becomes the bare product list, so
        // block sees for example a Loading holding the old products.
        val previous = current.convertType(data?.products)
        val newState = block.invoke(previous)
        productsSubject.onNext(newState)
    }

    fun setTripInfo(tripInfo: TripInfo) {
        tripInfoRelay.accept(tripInfo)
    }

    /**
     * Example: an old list with hash "a", followed by Loading with a null hash, passes both checks
     * and gets the old list back as data. Success with hash "b" is returned as it is, because the
     * hash changed.
     */
    private class CurrentProductsMerger : BiFunction<CurrentProducts, CurrentProducts, CurrentProducts> {
        override fun apply(t1: CurrentProducts, t2: CurrentProducts): CurrentProducts {
            val (query1, products1) = t1
            val (query2, products2) = t2

            if (query2.hash != null && query1.hash != query2.hash) {
                return t2
            }

            // If there isn't a loaded product list use the old products,
            // to avoid losing the available products
            if (products2.data == null) {
                return t2.copy(resource = products2.withData(products1.data))
            }
            return t2
        }
    }

}
