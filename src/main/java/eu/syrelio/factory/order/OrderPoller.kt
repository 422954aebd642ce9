/*
 * Polls one order from the backend and exposes the results as a shared stream of resources. poll2
 * fetches the order and keeps polling at a delay chosen by its status until the status changes,
 * then starts over. Errors wait fifteen seconds before a retry. The last result is kept so that a
 * rebuilt stream starts with it, and a finished order is removed from ActiveOrderRepository.
 * accept changes the filter for later fetches, and refresh cuts the current wait short.
 */
package eu.syrelio.factory.order

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.OrderStatus
import eu.syrelio.factory.Consumer2
import eu.syrelio.resource.Resource
import eu.syrelio.rx.logObservable
import com.jakewharton.rx.replayingShare
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderPoller(
    private val orderId: String,
    private val apiService: TaxiApi,
    private val orderRepository: ActiveOrderRepository
) : Consumer2<OrderFilter, Order> {
    private val refreshSubject = PublishSubject.create<Unit>()

    private val querySubject = BehaviorSubject.create<OrderFilter>()

    private var lastResult: Resource<Order> = Resource.Empty()

    val orderStream = createOrderStream()

    private fun createOrderStream(): Observable<Resource<Order>> {
        // defer builds a fresh polling chain for each upstream subscription. replayingShare shares
        // that chain among subscribers and replays the latest value, or Resource.Empty, to late
        // ones.
        return Observable.defer {
            poll2()
                .map(SuccessMapper)
                .onErrorReturn(ErrorMapper)
                .startWith(lastResult)
                .doOnNext { result -> handleResult(result) }

        }.replayingShare(Resource.Empty())
    }

    private fun fetchOrder(filter: OrderFilter = OrderFilter.ALL)
            : Single<Order> {
        // Deferred so that each resubscription reads the latest filter given to accept; the
        // parameter only applies before accept has been called.
        return Single.defer { apiService.getOrder(orderId, querySubject.value ?: filter) }
    }

    private object SuccessMapper : Function<Order, Resource<Order>> {

        override fun apply(it: Order): Resource<Order> {
            return Resource.Success(it)
        }
    }

    private object ErrorMapper : Function<Throwable, Resource<Order>> {

        override fun apply(it: Throwable): Resource<Order> = Resource.Error(
            error = it
        )
    }

    private object RetryHandler : Function<Observable<Throwable>, ObservableSource<*>> {

        override fun apply(o: Observable<Throwable>): ObservableSource<*> {
            // switchMap keeps one pending timer; when it fires after 15 s, retryWhen resubscribes.
            return o.switchMap(RetryAfter15Seconds)
        }

        private object RetryAfter15Seconds : Function<Throwable, ObservableSource<out Long>> {
            override fun apply(it: Throwable): ObservableSource<out Long> = Observable.timer(
                DELAY_RETRY.toLong(), TimeUnit.SECONDS
            )
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            timber.log.Timber.e(e)
        }
    }

    // Re-fetches the order after the server's retry hint (or the given delay), or at once on refresh
    private fun pollWithDelay(delay: Long = DELAY_LOADING): Observable<Order> = Observable.defer {
        // A one-element array gives the lambdas a per-subscription mutable delay. After each fetch
        // the chain waits that many seconds or until refresh, whichever comes first. Example:
        // retryAfter 0 waits 5 s while PROCESSING and 45 s while PRE_ORDERED; retryAfter 30 waits
        // 30 s.
        val nextDelay = longArrayOf(0L)
        fetchOrder()
            .toObservable()
            .doOnNext { order ->
                nextDelay[0] = chooseDelay(order.retryAfter, delay)
            }
            .repeatWhen { o ->
                o.flatMap {
                    Observable.timer(nextDelay[0], TimeUnit.SECONDS)
                        .mergeWith(refreshSubject.map(ZeroDelayMapper))
                        .take(1)
                }
            }
    }

    private fun chooseDelay(retryAfter: Int, fallback: Long) = if (retryAfter != 0) retryAfter.toLong() else fallback

    private fun pollForStatus(order: Order): Observable<Order> {
        // startWith emits the order that chose the delay before any polled update.
        return when (order.orderStatus) {
            // Delay polling for pre-orders
            OrderStatus.PRE_ORDERED,
            OrderStatus.CANCELLED -> pollWithDelay(DELAY_PRE_ORDER)

            OrderStatus.FINISHED,
            OrderStatus.EN_ROUTE,
            OrderStatus.AT_PICKUP,
            OrderStatus.APPROACHING,
            OrderStatus.WAITING_APPROVAL,
            OrderStatus.PROCESSING -> pollWithDelay()

        }.startWith(order)
    }

    // Polls while the status stays the same, then starts over with the new status
    private fun poll2(): Observable<Order> {
        // takeWhile completes without emitting the first order whose status differs. repeat then
        // fetches again, so that order's new status picks the next delay: a PRE_ORDERED order
        // polled every 45 s becomes EN_ROUTE and is polled every 5 s.
        return fetchOrder()
            .flatMapObservable { order ->
                pollForStatus(order)
                    .takeWhile { it.orderStatus == order.orderStatus }
            }
            .also { it.logObservable("Order $orderId") }
            .doOnError(ErrorLogger)
            .retryWhen(RetryHandler)
            .repeat()
    }

    private fun handleResult(result: Resource<Order>) {
        // A rebuilt orderStream starts with lastResult.
        lastResult = result
        // Remove if finished
        result.data
            ?.takeIf { it.orderStatus.isFinished() }
            ?.also { orderRepository.removeOrder(orderId) }
    }

    override fun accept(query: OrderFilter) {
        // Applies from the next fetch; a request already sent keeps its filter.
        querySubject.onNext(query)
    }

    fun refresh() {
        // Only acts while pollWithDelay is waiting, since refreshSubject keeps nothing for later.
        refreshSubject.onNext(Unit)
    }

    private object ZeroDelayMapper : Function<Unit, Long> {
        override fun apply(it: Unit): Long = 0L
    }

    companion object {
        private const val DELAY_PRE_ORDER = 45L
        private const val DELAY_LOADING = 5L
        private const val DELAY_RETRY = 15
    }
}
