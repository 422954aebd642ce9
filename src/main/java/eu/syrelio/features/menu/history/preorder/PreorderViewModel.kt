/*
 * Holds one order fetched from the taxi API and turns the user's edits into patch requests against
 * it. Reload requests go through reloadRelay to getOrder, and the results land in orderRelay,
 * which every observer reads. Form edits and value edits are paired with the latest order,
 * converted to an OrderUpdate and sent through updateOrderStatus, and each completed patch
 * triggers a reload. selectedValue is shared state: edits set it, each successful load clears it,
 * and form building reads it. The relays are PublishRelays, so edits emitted while
 * observePatchResults has no subscriber are dropped.
 */
package eu.syrelio.features.menu.history.preorder

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.OrderUpdate
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.api.model.order.OrderUpdate.Value
import eu.syrelio.factory.order.OrderFilter
import eu.syrelio.factory.CachedLoader.ResourceDistinctFunction
import eu.syrelio.features.maps.order.RouteRepository
import eu.syrelio.features.maps.order.product.ProductFormMapper
import eu.syrelio.features.maps.order.product.toOptionValue
import eu.syrelio.forms.FormItem
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.resource.mapResource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.LocalDateTime

class PreorderViewModel(
    private val apiService: TaxiApi,
    private val optionMapper: ProductFormMapper,
    private val routeRepository: RouteRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val reloadRelay = PublishRelay.create<String>()
    /**
     * Starting with a default value means withLatestFrom and new subscribers always find a latest
     * order resource.
     */
    private val orderRelay = BehaviorRelay.createDefault<Resource<Order>>(Resource.Empty())

    private val optionClicks = PublishRelay.create<FormItem<*>>()
    private val formChanges = PublishRelay.create<FormItem<*>>()
    private val valueChanges = PublishRelay.create<OptionValue>()

    /**
     * Last edited value, passed into form building so the rebuilt form shows it; reset to null
     * whenever an order loads successfully.
     */
    private var selectedValue: OptionValue? = null

    init {
        // switchMap drops an in-flight load when a newer id arrives, so only the latest request
        // reaches orderRelay. scan hands each Resource and the previously emitted one to
        // ResourceDistinctFunction.
        disposables += reloadRelay
            .switchMap { orderId ->
                apiService.getOrder(orderId, OrderFilter.ALL)
                    .doOnSuccess { selectedValue = null }
                    .toObservable()
                    .asResource()
            }
            .scan(ResourceDistinctFunction())
            .subscribe { orderRelay.accept(it) }
    }

    fun emitFormChange(option: FormItem<*>) {
        formChanges.accept(option)
    }

    fun emitOptionClick(option: FormItem<*>) {
        optionClicks.accept(option)
    }

    fun emitValueChange(value: OptionValue) {
        valueChanges.accept(value)
    }

    /**
     * An item is matched to the option whose id equals item.description. With no match the update
     * is null, but the pair is still emitted and selectedValue is still set.
     */
    private fun buildFormUpdates(): Observable<Pair<String, OrderUpdate<*>?>> {
        return formChanges.withLatestFrom(orderRelay) { item, response ->
            item to response.data
        }
            .filter { (_, data) -> data != null }
            .map { (item, order) ->
                val option = order!!.allOptions.firstOrNull { it.id == item.description }
                val update = option?.let { createFormUpdate(it, item) }
                selectedValue = toOptionValue(item)
                order.id to update
            }
    }

    /**
     * Wraps the item's current value in a one-entry OrderUpdate tagged with that value's class.
     * Any other item kind throws IllegalStateException inside the stream.
     */
    private fun createFormUpdate(
        option: ProductOption<*>,
        item: FormItem<*>
    ) = when (item) {
        is FormItem.Selection.Single -> {
            OrderUpdate(
                listOf(Value(option.id, item.selectionId)),
                String::class.java
            )
        }

        is FormItem.Selection.Multi -> {
            OrderUpdate(
                listOf(Value(option.id, item.selectionIds)),
                List::class.java as Class<List<*>>
            )
        }

        is FormItem.CheckBox -> {
            // javaObjectType yields the boxed Boolean class, matching the boxed value stored in
            // the list.
            OrderUpdate(
                listOf(Value(option.id, item.isChecked)),
                Boolean::class.javaObjectType
            )
        }

        is FormItem.TextInput -> {
            OrderUpdate(
                listOf(Value(option.id, item.text)),
                String::class.java
            )
        }

        else -> error("${option::class.java} with ${item::class.java} is unknown")
    }

    /**
     * Only date-time values are supported; any other OptionValue type throws.
     */
    private fun createValueUpdate(
        option: ProductOption<*>,
        value: OptionValue
    ): OrderUpdate<*> {
        return when (value) {
            is OptionValueLocalDateTime -> {
                OrderUpdate(
                    listOf(Value(option.id, value.dateTime)),
                    LocalDateTime::class.java
                )
            }

            else -> error("${option::class.java} with ${value::class.java} is unknown")
        }
    }

    /**
     * Same flow as form edits, but the option is matched by value.id and the value itself becomes
     * selectedValue.
     */
    private fun buildValueUpdates(): Observable<Pair<String, OrderUpdate<*>?>> {
        return valueChanges.withLatestFrom(orderRelay) { value, response ->
            value to response.data
        }
            .filter { (_, data) -> data != null }
            .map { (value, order) ->
                val option = order!!.allOptions.firstOrNull { it.id == value.id }
                val update = option?.let { createValueUpdate(it, value) }
                selectedValue = value
                order.id to update
            }
    }

    /**
     * flatMap lets several patches run at once. Each completed patch reloads the order, which
     * clears selectedValue, so forms rebuilt after the reload carry no selected value. Each call
     * subscribes to the edit streams again, so every caller sends its own patches.
     */
    fun observePatchResults(): Observable<Resource<Unit>> {
        return Observable.merge(
            buildFormUpdates(),
            buildValueUpdates()
        )
            .flatMap { (orderId, orderUpdate) ->
                apiService.updateOrderStatus(orderId, orderUpdate)
                    .doOnComplete { reloadOrder(orderId) }
                    .andThen(Observable.just(Unit))
                    .asResource()
            }
            .subscribeWith(PublishSubject.create<Resource<Unit>>())
            .also { subject ->
                // Completes the shared result stream once the view model is cleared
                disposables += Disposables.fromAction { subject.onComplete() }
            }
    }

    /**
     * Disposes the reload subscription and runs the completion action of each patch result
     * subject.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Clicks arriving before an order is loaded are dropped. A click whose description matches no
     * option makes fromCallable return null, so the Maybe is empty and nothing is emitted.
     */
    fun observeOption(): Observable<ProductOption<*>> {
        return optionClicks.withLatestFrom(orderRelay) { option, response ->
            option to response.data
        }
            .filter { (_, data) -> data != null }
            .flatMapMaybe { (clickedOption, data) ->
                Maybe.fromCallable<ProductOption<*>> {
                    val dataOption = data!!.allOptions
                    dataOption.firstOrNull { it.id == clickedOption.description }
                }
            }
    }

    /**
     * selectedValue is read as each order is mapped, not when subscribing, so the order's load has
     * already cleared it.
     */
    fun observeForms(): Observable<Resource<List<FormItem<*>>>> {
        return observeOrder().mapResource { order ->
            val value = selectedValue?.let { mapOf(it.id to it) } ?: mapOf()
            optionMapper.createAllFields(order.allOptions, value)
        }
    }

    fun observeOrder(): Observable<Resource<Order>> {
        return orderRelay
    }

    fun reloadOrder(orderId: String) {
        reloadRelay.accept(orderId)
    }

    /**
     * Addresses come from order.options, not allOptions. distinctUntilChanged on the triple avoids
     * fetching the route again when unrelated order fields change.
     */
    fun observeAddresses(): Observable<PreorderRoute> {
        return observeOrder()
            .map { resource ->
                val order = resource.data
                val options = order?.options

                val addressA = options?.firstOrNull { it.id == "A-ADR" } as OptionAddress?
                val addressZ = options?.firstOrNull { it.id == "Z-ADR" } as OptionAddress?

                Triple(addressA?.address, addressZ?.address, order?.showMap ?: false)
            }
            .distinctUntilChanged()
            .switchMap { (addressA, addressZ, showMap) ->
                val path = if (showMap) {
                    // Route errors are swallowed, leaving only the route-less item.
                    routeRepository.routeBetween(addressA, addressZ)
                        .map { PreorderRoute(addressA, addressZ, it, showMap) }
                        .onErrorComplete()
                } else {
                    Maybe.empty()
                }

                // Emits a PreorderRoute without a route first, then one with the route once it is
                // fetched. With showMap false only the first is sent.
                path.toObservable()
                    .startWith(PreorderRoute(addressA, addressZ, null, showMap))
            }
            .distinctUntilChanged()
    }
}
