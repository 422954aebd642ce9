/*
 * Turns product state from OrderProductsViewModel and option selections from ProductOptionReloader
 * into one replayed draft stream, then derives trip info, price estimates, vehicle polling, wait
 * times and product colors from it. Addresses arrive through two relays: map-center addresses
 * drive product queries until a start address (A-ADR) is chosen, and from then on the start
 * address drives them. The init block subscribes to those queries and pushes every TripInfo back
 * into the product repository. Callers change state through setOption, updateDraft, selectAddress
 * and the clear methods, and dispose ends the init subscriptions.
 */
package eu.syrelio.features.orderdraft

import android.net.Uri
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.VehicleData
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.DistanceInfo
import eu.syrelio.api.model.order.NewOrder
import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionStation
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.api.model.order.OptionValueEmpty
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.OrderMode
import eu.syrelio.api.model.order.Product
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.maps.deeplink.DeepLinkParser
import eu.syrelio.features.maps.order.DraftOrder
import eu.syrelio.features.maps.order.OptionValueMapper
import eu.syrelio.features.maps.order.OrderAddress
import eu.syrelio.features.maps.order.OrderProductsViewModel
import eu.syrelio.features.maps.order.ProductOptionReloader
import eu.syrelio.features.maps.order.ProductQuery
import eu.syrelio.features.maps.order.ProductState
import eu.syrelio.features.maps.order.ProductsState
import eu.syrelio.features.maps.order.RouteRepository
import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.features.maps.order.VehiclePoller
import eu.syrelio.api.JsonQuery
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.resource.keepData
import eu.syrelio.resource.mapResource
import eu.syrelio.resource.unwrapSuccess
import eu.syrelio.rx.logObservable
import eu.syrelio.tint.ProductColors
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import timber.log.Timber

class OrderViewModel(
    orderId: String,
    // ------------------ services ------------------------
    private val apiService: TaxiApi,
    private val productRepository: OrderProductsViewModel,
    private val routeRepository: RouteRepository,
    private val merger: ProductOptionReloader,
    private val deepLinkResolver: DeepLinkParser,
) {

    /**
     * JSON passed in by selectAddressWithJson and attached to the next ProductQuery; it is cleared
     * after the first successful result for that query, after which the A-ADR and Z-ADR defaults
     * of the first product are applied as selections.
     */
    private var lastJson: String? = null

    private val disposables = CompositeDisposable()
    private val resetRelay: PublishRelay<Unit> = PublishRelay.create()
    private val finishRelay: PublishRelay<Unit> = PublishRelay.create<Unit>()
    /**
     * Holds the latest address from selectAddress; as a BehaviorRelay it hands its last value to
     * the init subscription.
     */
    private val addressRelay: Relay<Address> = BehaviorRelay.create()
    /**
     * Receives chosen A-ADR addresses; its first emission ends the init subscription's use of
     * addressRelay.
     */
    private val lastAddressRelay: Relay<Address> = BehaviorRelay.create()

    private val summaryStream: Observable<ProductsState> = productRepository.productsResults
    private val productSelection: Observable<Resource<ProductState>> = productRepository.resourceStates


    /**
     * combineLatest waits until both the product state and the selection map have emitted, then
     * rebuilds the draft on each change. switchMap drops an unfinished loadProducts call when a
     * newer draft arrives. replay(1).autoConnect shares one upstream, hands the latest draft to
     * late subscribers and stays connected after they leave.
     */
    private val draftStream: Observable<Resource<DraftOrder>> = Observables
        .combineLatest(
            productSelection,
            merger.selectionUpdates
        ) { stringOptionStateResource, optionsMap ->
            DraftOrder(
                products = stringOptionStateResource.convertType(stringOptionStateResource.data?.products),
                selectedProductId = stringOptionStateResource.data?.selectedProductId.orEmpty(),
                selectionMap = optionsMap,
            )
        }
        .switchMap { merger.loadProducts(it) }
        .replay(1)
        .autoConnect()

    /**
     * A new VehiclePoller is built only when the selected product id changes. refCount with a
     * one-second grace keeps the shared poller alive briefly after the last subscriber leaves, so
     * pollWaitTime and vehicleSelectionStream can resubscribe without recreating it.
     */
    private val vehiclesRepository: Observable<VehiclePoller> = selectedProduct()
        .unwrapSuccess()
        .map { product -> product.productId }
        .distinctUntilChanged()
        .map { productId -> VehiclePoller(productId, merger, apiService) }
        .replay(1)
        .refCount(1, TimeUnit.SECONDS)

    /**
     * Polling restarts only when the product id changes, seeded with the product's own waitTime.
     * startWith(Empty) gives subscribers a value before any product is known.
     */
    private val waitTimeStream: Observable<Resource<Int>> = selectedProduct()
        .unwrapSuccess()
        .distinctUntilChanged { product: Product -> product.productId }
        .switchMap { product ->
            pollWaitTime(product.waitTime?.toInt())
                .observeOn(AndroidSchedulers.mainThread())
                .keepData()
        }
        .startWith(Resource.Empty())
        .replay(1)
        .refCount()

    /**
     * Until draftStream emits its first draft, each selection update is wrapped as a Loading draft
     * with no products, so trip info can show addresses early; takeUntil drops this prefix once
     * real drafts arrive, and distinctUntilChanged skips consecutive equal drafts.
     */
    private val tripInfoStream: Observable<TripInfo> = run {
        val tripInfoRaw = draftStream
            .startWith(
                merger.selectionUpdates
                    .map<Resource<DraftOrder>> {
                        Resource.Loading(
                            DraftOrder(
                                products = Resource.Empty(),
                                selectedProductId = "",
                                selectionMap = it,
                            )
                        )
                    }
                    .takeUntil(draftStream)
            )
            .distinctUntilChanged()
        tripInfoRaw.logObservable("TripInfoRaw")
        val tripInfo = tripInfoRaw
            .switchMap(::createTripInfo)
            .startWith(TripInfo.EMPTY)
        tripInfo.logObservable("TripInfo")
        tripInfo
            .replay(1)
            .refCount()
    }

    // ------------------ init ----------------------------
    init {

        // follow the map center until a start address is set, then follow the start address
        disposables += addressRelay
            .takeUntil(lastAddressRelay)
            .concatWith(lastAddressRelay)
            .switchMap { address ->
                val query = ProductQuery(address, lastJson)
                // A query is issued for each address; switchMap disposes the previous inner
                // stream, so only results of the newest query are watched.
                productRepository.setQuery(query)
                // Results are matched against this exact query, so late results of earlier queries
                // are ignored.
                productRepository.resourceStates
                    .filter { it.data?.meta?.query == query }
                    .doOnNext { res ->
                        if (res is Resource.Success && lastJson != null) {
                            // Cleared before setOption runs so defaults are applied once. Example:
                            // selectAddressWithJson(a, json) issues ProductQuery(a, json); its
                            // first Success sets A-ADR, which emits on lastAddressRelay, and the
                            // chain then re-queries with that address and a null JSON.
                            lastJson = null
                            val product = res.data.products.firstOrNull()
                            val start =
                                product?.options?.find { it.key == "A-ADR" } as OptionAddress?
                            val destination =
                                product?.options?.find { it.key == "Z-ADR" } as OptionAddress?
                            for (option in listOfNotNull(start, destination)) {
                                setOption(
                                    option.key,
                                    OptionValueAddress(option.key, option.defaultValue)
                                )
                            }
                        }
                    }
            }
            .subscribe()

        // Feeds every trip info, including the initial EMPTY, back into the product repository.
        disposables += tripInfoStream.subscribe { productRepository.setTripInfo(it) }

    }

    /**
     * Properties declared below the init block are not yet assigned while it runs, so init may
     * only use the streams above it.
     */
    private val vehicleSelectionStream: Observable<Resource<Pair<String, List<VehicleData>>>> =
        selectedProduct()
            .unwrapSuccess()
            .switchMap { product ->
                if (product.hasVehicleSelection) {
                    vehiclesRepository
                        .switchMap { it.pollVehicles() }
                        .mapResource { product.name to it.vehicles }
                        .startWith(Resource.Empty())
                } else {
                    // An empty inner stream stops the earlier product's polling but emits nothing,
                    // so current subscribers keep the last replayed item.
                    Observable.empty()
                }
            }
            .replay(1)
            .refCount()

    /**
     * Emits a fixed default pair first, then colors of each selected product; distinctUntilChanged
     * skips repeated pairs.
     */
    private val productPriceStream: Observable<ProductColors> =
        selectedProduct().filter { it.data != null }
            .map { res ->
                val product = res.data!!
                ProductColors(
                    foreground = product.foregroundColor,
                    accent = product.colors.accentColor
                )
            }
            .startWith(
                ProductColors(
                    foreground = 0xFFFFFF,
                    accent = 0xFFFFFF
                )
            )
            .distinctUntilChanged()
            .replay(1)
            .autoConnect()

    /**
     * A station option wins over an address option: a fixed station gives Fixed, otherwise Station
     * uses the user's choice or the station's default. Without a station, a selected address
     * option gives Fixed, otherwise Variable uses the choice or the option default, which may be
     * null. Example: a non-fixed A-HST station with a chosen address X yields Station(X).
     */
    private fun createLocation(
        product: Product?,
        selections: Map<String, OptionValue>?,
        addressOptionId: String,
        stationOptionId: String,
    ): OrderAddress {

        // product has address-option or station-option
        val address =
            product?.options?.find { it.key == addressOptionId } as OptionAddress?
        val station =
            product?.options?.find { it.key == stationOptionId } as OptionStation?

        if (address != null && station != null) {
            Timber.e("Product ${product?.productId} has address & station!?")
        }

        return if (station != null) {
            // product has station
            val choice =
                selections?.get(stationOptionId) as OptionValueAddress?
            if (station.isFixed) {
                OrderAddress.Fixed(
                    address = station.address,
                )
            } else {
                OrderAddress.Station(
                    address = choice?.address ?: station.address,
                    productId = product?.productId ?: "",
                    rawStation = station,
                )
            }
        } else {
            val choice =
                selections?.get(addressOptionId) as OptionValueAddress?
            if (address != null && address.isSelected) {
                OrderAddress.Fixed(
                    address = address.address,
                )
            } else {
                OrderAddress.Variable(
                    address = choice?.address ?: address?.address
                )
            }
        }
    }

    private fun trackOptionChanged(optionId: String) {
        // blockingFirst blocks the caller until selectedProduct emits; nothing is logged when
        // there is no product or the product has no option with this key.
        val orderOptions: Product = selectedProduct().blockingFirst().data ?: return

        val option = orderOptions
            .options
            .find { it.key == optionId } ?: return

        AnalyticsTracker.logEventWithBundle(
            "ORDER", "ORDER_OPTION_CHANGED", null
        ) {
            putString("option_id", optionId)
            putBoolean("mandatory", option.mandatory)
            putString("type", option.type)
        }

        // A-TEXT changes also log a separate event after the generic one.
        if (optionId == "A-TEXT") {
            AnalyticsTracker.logEventWithBundle(
                "ORDER", "ORDER_OPTION_MESSAGE_TO_DRIVER_CHANGED", null
            ) {}
        }

    }

    /**
     * Start comes from A-ADR/A-HST, destination from Z-ADR/Z-HST and departure from the A-TERMIN
     * selection.
     */
    private fun createTripInfo(draftOrder: Resource<DraftOrder>): Observable<TripInfo> {

        val product = draftOrder.data?.selectedProductItem
        val optionSelections = draftOrder.data?.selectionMap

        // build locations
        val startAddress =
            createLocation(
                product = product,
                selections = optionSelections,
                addressOptionId = "A-ADR",
                stationOptionId = "A-HST",
            )

        val destinationAddress =
            createLocation(
                product = product,
                selections = optionSelections,
                addressOptionId = "Z-ADR",
                stationOptionId = "Z-HST",
            )

        val startTime =
            (optionSelections?.get("A-TERMIN") as? OptionValueLocalDateTime)?.dateTime

        // Show route, if there is no station
        val showRoute =
            startAddress !is OrderAddress.Station && destinationAddress !is OrderAddress.Station

        return loadPriceInfo(
            draftOrder = draftOrder,
            selections = optionSelections,
            destination = destinationAddress,
        ).switchMap { price ->
            val route = routeRepository
                .routeBetween(startAddress.address, destinationAddress.address)
            waitTimeStream.map {
                TripInfo(
                    start = startAddress,
                    destination = destinationAddress,
                    distanceInfo = price,
                    departure = startTime,
                    earliestDeparture = if (product != null) it.data?.toLong() else null,
                    route = route,
                    showRoute = showRoute
                )
            }
        }
    }


    private fun loadPriceInfo(
        draftOrder: Resource<DraftOrder>,
        selections: Map<String, OptionValue>?,
        destination: OrderAddress,
    ): Observable<out Resource<DistanceInfo>> {
        // Loading and Empty drafts map to a Loading price, and errors keep their cause. A
        // successful draft gives Empty unless its product exists, calculates prices, is AVAILABLE
        // and the destination has an address.
        return when (draftOrder) {
            is Resource.Loading,
            is Resource.Empty<*>,
            -> Observable.just(Resource.Loading())
            is Resource.Error -> Observable.just(Resource.Error<DistanceInfo>(null, draftOrder.error))
            is Resource.Success -> {
                val order = draftOrder.data
                val product = order.selectedProductItem
                val hasDestination = destination.address != null
                val isAvailable = product?.orderMode == OrderMode.AVAILABLE
                if (product == null || !product.hasPriceCalculation || !hasDestination || !isAvailable) {
                    Observable.just(Resource.Empty())
                } else {
                    val options = product.options.asSequence()
                    val selectedValues =
                        selections?.values?.toList().orEmpty()
                    // Defaults come first and selections second, so associateBy keeps the selected
                    // value for a shared id. Example: options [A-ADR, Z-ADR] with a selection for
                    // Z-ADR and one for an id the product lacks yields [A-ADR default, Z-ADR
                    // selection]; the extra id is dropped because only product option keys are
                    // read back.
                    val optionMap =
                        (options.mapNotNull { OptionValueMapper.toOptionValue(it) } + selectedValues)
                            .associateByTo(HashMap()) { it.id }
                    val value = NewOrder(
                        order.selectedProductId,
                        options.mapNotNull { optionMap[it.key] }.toList()
                    )

                    apiService
                        .getDistanceEstimate(
                            order.selectedProductId,
                            JsonQuery.create(NewOrder::class.java, value)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .asResource()
                }
            }
        }
    }

    private fun pollWaitTime(
        currentEstimatedPickup: Int?,
    ): Observable<Resource<Int>> {
        // Seeds the stream with the product's waitTime if it has one, before the first poll
        // result.
        val startItem = if (currentEstimatedPickup != null) {
            Resource.Success(currentEstimatedPickup)
        } else {
            Resource.Empty()
        }
        return vehiclesRepository
            .switchMap { it.pollVehicles(10) }
            .mapResource { it.count }
            .startWith(startItem)
    }

    /**
     * Each call builds a new chain over productSelection; data is null when the selected id
     * matches no product, while the resource state is kept.
     */
    fun selectedProduct(): Observable<Resource<Product>> =
        productSelection
            .map { res ->
                val state = res.data
                val product = state?.products?.find { it.productId == state.selectedProductId }
                res.convertType(product)
            }

    /**
     * Only signals subscribers of getResetSignal; no state changes here.
     */
    fun reset() {
        resetRelay.accept(Unit)
    }

    fun resetDraft() {
        productRepository.refresh()
    }

    /**
     * Drops all selections, empties the search text and reloads the products.
     */
    fun clearOrder() {
        merger.clear()
        productRepository.setSearchText("")
        productRepository.refresh()
    }

    fun handleDeepLink(
        intentData: Uri?,
        intentExtra: Uri?
    ) {
        deepLinkResolver.parseDeepLink(intentData, intentExtra)
    }



    /**
     * Takes the current or next draft; completes without a request when it has no data. Unlike
     * loadPriceInfo, only the selected values are sent, without product defaults. Nothing happens
     * until the returned Completable is subscribed.
     */
    fun submitOrder(): Completable =
        draftStream
            .firstElement()
            .flatMapCompletable { resource ->
                val d = resource.data
                if (d == null) {
                    Completable.complete()
                } else {
                    // ----------- build new order -----------
                    val order = NewOrder(
                        d.selectedProductId,
                        d.selectionMap.values.toList(),
                    )
                    apiService.saveSettings(order)
                }
            }
    fun selectProduct(id: String) {
        // The product is chosen by setting the search text to its id.
        productRepository.setSearchText(id)
    }

    fun setOption(key: String, option: OptionValue?) {
        // Tracking runs before the selection is stored. An A-ADR value also goes to
        // lastAddressRelay, so product queries follow the chosen start; a null address is not
        // forwarded.
        trackOptionChanged(key)
        merger.setSelection(key, option)
        if (key == "A-ADR") {
            (option as OptionValueAddress).address?.let { address ->
                lastAddressRelay.accept(address)
            }
        }
    }


    fun getVehicleSelection(): Observable<Resource<Pair<String, List<VehicleData>>>> =
        vehicleSelectionStream


    /**
     * Update a draft
     */
    fun updateDraft(draft: DraftOrder) {
        // Replaces the whole selection map at once, then forwards the draft's start address as
        // setOption does.
        merger.replaceSelections(draft.selectionMap)
        (draft.selectionMap["A-ADR"] as OptionValueAddress?)?.address?.let { address ->
            lastAddressRelay.accept(address)
        }
    }

    /**
     * Clears only the init subscriptions; streams shared with autoConnect stay connected.
     */
    fun dispose() = disposables.clear()
    fun clearOption(optionId: String) {
        // The option type comes from the stored selection, then from the selected product's
        // option, else an empty string; both lookups block until their stream emits.
        val stored = merger.selectionUpdates.blockingFirst()[optionId]
        val curr = stored?.type ?: selectedProduct().blockingFirst().data
            ?.options?.find { it.key == optionId }?.type
        val p = curr ?: ""
        setOption(optionId, OptionValueEmpty(optionId, p))
    }
    fun getDeepLinkResolver(): DeepLinkParser = deepLinkResolver
    fun getDraft(): Observable<Resource<DraftOrder>> = draftStream
    fun getWaitTimeStream(): Observable<Resource<Int>> = waitTimeStream
    fun getProductPrice(): Observable<ProductColors> = productPriceStream
    fun getProductSelection(): Observable<Resource<ProductState>> = productSelection

    fun getSummary(): Observable<ProductsState> = summaryStream

    /**
     * @return trip details of the current draft
     */
    fun getTripInfo(): Observable<TripInfo> = tripInfoStream

    /**
     * Supply a new address. Will trigger a product update if necessary
     */
    fun selectAddress(
        address: Address,
    ) {
        addressRelay.accept(address)
    }


    fun selectAddressWithJson(address: Address, json: String) {
        // lastJson is set before the address is emitted so the query built in init picks it up.
        lastJson = json
        addressRelay.accept(address)
    }


    fun getResetSignal(): Observable<Unit> = resetRelay
    fun getFinishSignal(): Observable<Unit> = finishRelay
}
