/*
 * Keeps the current order list as a shared stream. One backend fetch is repeated on each refresh
 * and on timers derived from the latest list's scheduled times, and edits from update are merged
 * in. cacheData holds the latest value for timers, update and new subscribers. activeOrdersStream
 * starts with that value, then follows live results. It also hands out one OrderPoller per order
 * id.
 */
package eu.syrelio.factory.order

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Order
import eu.syrelio.common.extensions.ExtensionProvider
import eu.syrelio.factory.Consumer2
import eu.syrelio.factory.CachedLoader.ResourceDistinctFunction
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.rx.logObservable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ActiveOrderRepository(
    private val apiService: TaxiApi,
    private val detailFactory: OrderPollerFactory
) : Consumer2<Unit, List<Order>> {

    private val refreshSubject = PublishSubject.create<Unit>()
    private val resultSubject = PublishSubject.create<Resource<List<Order>>>()

    private var updateDisposable by ExtensionProvider.create()

    private val activeOrders: Observable<Resource<List<Order>>> by lazy {
        loadData()
            .toObservable()
            .asResource()
            .repeatWhen {
                // repeatWhen resubscribes to the fetch whenever this handler emits: at once on a
                // refresh, or when a timer built by scheduleRepeat from the cached list fires. On
                // each refresh, switchMap disposes the previous timers.
                refreshSubject
                    .cast(Any::class.java)
                    .mergeWith(
                        refreshSubject
                            .startWith(Unit)
                            .switchMap {
                                // cacheData is only read when the handler runs at subscription, so
                                // the two lazy properties do not evaluate each other during
                                // initialisation; every value it emits, including the replayed
                                // one, starts a timer.
                                cacheData
                                    .flatMap(::scheduleRepeat)
                            }
                    )
                    .doOnDispose(CancelLogger)
            }
            .also { it.logObservable("ActiveOrders") }
            .mergeWith(resultSubject)
            .publish()
            .refCount(1, TimeUnit.SECONDS)
    }

    /**
     * autoConnect subscribes on the first read and never disconnects, so activeOrders keeps
     * running and its latest value is held; before any result it replays Resource.Empty.
     */
    private val cacheData: Observable<Resource<List<Order>>> by lazy {
        activeOrders
            .startWith(Resource.Empty())
            .replay(1)
            .autoConnect()
    }

    val activeOrdersStream: Observable<Resource<List<Order>>> = createActiveOrdersStream()

    /**
     * take(1) delivers the cached value at once, and live results follow; a subscriber that joins
     * while others listen gets the latest result at once.
     */
    private fun createActiveOrdersStream(): Observable<Resource<List<Order>>> =
        cacheData
            .take(1)
            .concatWith(activeOrders)
            .scan(ResourceDistinctFunction())
            .observeOn(AndroidSchedulers.mainThread())
            .replay(1)
            .refCount(1, TimeUnit.SECONDS)

    private val pollerCache = ConcurrentHashMap<String, OrderPoller>()

    /**
     * Repeated calls for an id return the same poller. Below API 24, two threads may both create
     * one, but putIfAbsent keeps the first stored and both callers get that one.
     */
    fun getOrderPoller(orderId: String): OrderPoller {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pollerCache.computeIfAbsent(orderId) { detailFactory.create(it) }
        } else {
            pollerCache[orderId] ?: detailFactory.create(orderId).let { poller ->
                pollerCache.putIfAbsent(orderId, poller) ?: poller
            }
        }
    }

    /**
     * repeatWhen resubscribes to this Single for every reload.
     */
    fun loadData(): Single<List<Order>> {
        return apiService.getOrders(
            "AKTUELL|VORBESTELLUNG",
            "FIX|STATUS|DYNAMISCH|ZAHLUNG|FAHRTSTRECKE|FAHRERFAHRZEUG"
        )
    }

    override fun accept(query: Unit) {
        refresh()
    }

    fun refresh() {
        // Only takes effect while activeOrders is subscribed, since a PublishSubject keeps nothing
        // for later observers.
        refreshSubject.onNext(Unit)
    }

    fun removeOrder(orderId: String) {
        // When the cached data is null the filter is skipped and the result keeps null data.
        update { orders ->
            orders.withData(orders.data?.filter { it.id != orderId })
        }
    }

    fun update(block: (Resource<List<Order>>) -> Resource<List<Order>>) {
        // Applies block to the value cached at call time (Resource.Empty before the first result)
        // and pushes the result through resultSubject; failures go to CrashReporter.
        updateDisposable = cacheData
            .firstOrError()
            .subscribe({ resultSubject.onNext(block(it)) }, CrashReporter)
    }

    private object CancelLogger : Action {
        override fun run() {
            timber.log.Timber.d("ActiveOrder repeat cancelled")
        }
    }

    private object CrashReporter : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Polls every 10 minutes without scheduled orders, otherwise relative to the earliest scheduled time
    private fun scheduleRepeat(result: Resource<List<Order>>): Observable<Long> {
        val minute = 1L
        val unit = TimeUnit.MINUTES
        // Orders without a scheduled time count as LocalDateTime.MAX, so a null, empty or
        // unscheduled list selects the ten-minute interval.
        val earliestScheduledTime: LocalDateTime = result.data
            ?.minByOrNull { o -> o.scheduledTime ?: LocalDateTime.MAX }
            ?.scheduledTime
            ?: LocalDateTime.MAX

        return if (earliestScheduledTime == LocalDateTime.MAX)
            Observable.interval(10, unit).doOnSubscribe {
                timber.log.Timber.d("ActiveOrder repeat in 10m (no orders)")
            }
        else {
            // For a booking at 12:30 and now 12:00, the target 12:20 gives 1,200,000 ms. For one
            // at 12:05 the target 11:55 is past, so the delay is clamped to 60,000 ms. After the
            // first poll, polls repeat every minute.
            val scheduledTime = earliestScheduledTime.atZone(ZoneId.systemDefault()).minusMinutes(10)
            val millisTilNextPoll = Duration.between(ZonedDateTime.now(), scheduledTime).toMillis()
            val nextPoll = Math.max(millisTilNextPoll, unit.toMillis(minute))

            Observable.interval(nextPoll, unit.toMillis(minute), TimeUnit.MILLISECONDS).doOnSubscribe {
                val formatted = scheduledTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                timber.log.Timber.d("ActiveOrder repeat in ${nextPoll}ms, at $formatted")
            }
        }
    }
}
