/*
 * Exposes a single polled order to the UI as reactive streams. Order updates from the OrderPoller
 * feed orderState, which is shared and replays its latest value. Option clicks are joined with
 * that state to find the matching product option. dialogData turns each order's id and dialog id
 * into at most one fetched dialog per pair. The poller is given OrderFilter.ALL once at
 * construction, and refresh delegates to it.
 */
package eu.syrelio.features.maps.active

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.factory.order.OrderFilter
import eu.syrelio.factory.order.OrderPoller
import eu.syrelio.features.dialogs.DialogShownRegistry
import eu.syrelio.features.maps.order.Optional
import eu.syrelio.forms.FormItem
import eu.syrelio.resource.Resource
import eu.syrelio.resource.mapResource
import eu.syrelio.resource.unwrapSuccess
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Manages the process of updating / displaying the status of a single order.
 */
class ActiveOrderViewModel(
        private val repository: OrderPoller,
        private val dialogStorage: DialogShownRegistry,
        private val apiService: TaxiApi
) : ViewModel() {

    /**
     * replay(1).refCount() keeps one upstream subscription for all observers and hands the latest
     * state to late subscribers; the upstream is dropped when the last observer leaves.
     */
    val orderState: Observable<OrderState2> = repository.orderStream
            .map(OrderStateMapper)
            .replay(1).refCount()

    private val optionClicks = PublishRelay.create<FormItem<*>>()
    val queryRelay = PublishRelay.create<Optional<String?>>()

    init {
        repository.accept(OrderFilter.ALL)
    }

    fun submitQuery(query: String?) {
        // Wrapping the query in Optional lets a null query pass through the relay, which does not
        // accept null values itself.
        queryRelay.accept(Optional.of(query))
    }

    fun selectOption(option: FormItem<*>) {
        optionClicks.accept(option)
    }

    /**
     * A new chain is built on each access, and withLatestFrom drops any click that arrives before
     * orderState has emitted once.
     */
    val selectedOptions: Observable<ProductOption<*>>
        get() = optionClicks
                .withLatestFrom(orderState)
                .flatMap(OptionMatcher)

    /**
     * A new chain is built on each access. Consecutive repeats of the same id pair are skipped,
     * pairs already marked shown are filtered out, and a pair is marked only after its dialog was
     * fetched successfully. An order without a dialog fetches none.
     */
    val dialogData: Observable<DialogData>
        get() = repository.orderStream
                .mapResource(OrderIdsMapper)
                .unwrapSuccess()
                .distinctUntilChanged()
                .filter { ids ->
                    ids.second.isNotEmpty() && !dialogStorage.isShown(ids.first, ids.second)
                }
                .flatMapMaybe { (orderId, dialogId) ->
                    apiService.getDialog(dialogId)
                            .doOnSuccess {
                                dialogStorage.markShown(orderId, dialogId)
                            }
                }
                .replay(1).refCount()

    fun refresh() {
        repository.refresh()
    }

    /**
     * Wraps the whole Resource, not only successful ones, so non-success states also reach
     * orderState.
     */
    private object OrderStateMapper : Function<Resource<Order>, OrderState2> {
        override fun apply(current: Resource<Order>): OrderState2 = OrderState2(current)
    }

    private object OrderIdsMapper : (Order) -> Pair<String, String> {
        override fun invoke(order: Order) = order.id to (order.dialogId ?: "")
    }

    private object OptionMatcher : Function<Pair<FormItem<*>, OrderState2>, ObservableSource<out ProductOption<*>>> {
        override fun apply(pair: Pair<FormItem<*>, OrderState2>): ObservableSource<out ProductOption<*>> {
            val (option, state) = pair
            val order = state.order.data
            // Options are matched by equal description text and the first match wins; a null order
            // or a null options list yields no match.
            val match = order?.options?.firstOrNull { productOption ->
                productOption.description == option.description
            }
            // An unmatched click emits nothing instead of an error, so selectedOptions stays
            // subscribed.
            return match?.let { Observable.just(it) } ?: Observable.empty()
        }
    }
}
