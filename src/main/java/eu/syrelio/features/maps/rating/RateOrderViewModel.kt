/*
 * Drives the order rating screen from an OrderPoller. On creation it sets the poller's filter to
 * ALL and copies every successful order resource into order. From that it derives the order's
 * rating option and merges it into criteriaState with the criteria ratings the user has entered so
 * far. The only subscription held is the one on orderStream, and it is disposed when the view
 * model is cleared.
 */
package eu.syrelio.features.maps.rating

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.order.CriteriaRating
import eu.syrelio.api.model.order.OptionRating
import eu.syrelio.api.model.order.Order
import eu.syrelio.factory.order.OrderFilter
import eu.syrelio.factory.order.OrderPoller
import eu.syrelio.resource.Resource
import eu.syrelio.resource.mapResource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class RateOrderViewModel @Inject constructor(private val repository: OrderPoller) : ViewModel() {

    val order: BehaviorRelay<Resource<Order>> = BehaviorRelay.create()

    /**
     * Finds the first OptionRating among the order's options, or null when there is none.
     * replay(1).refCount() shares one upstream subscription and hands the last value to late
     * subscribers.
     */
    val optionRating = order
            .mapResource(OptionRatingMapper)
            .replay(1)
            .refCount()

    private val ratingsRelay: BehaviorRelay<Map<String, CriteriaRating>> = BehaviorRelay.createDefault(emptyMap())

    val criteriaRatings: Observable<Map<String, CriteriaRating>>
        get() = ratingsRelay

    /**
     * combineLatest waits for both sources. Because the ratings relay starts with an empty map,
     * the first value appears with the first successful order.
     */
    val criteriaState: Observable<Resource<Pair<OptionRating?, Map<String, CriteriaRating>>>> =
            Observable.combineLatest(optionRating,
                    criteriaRatings,
                    RatingCombineFunction())

    private val disposables = CompositeDisposable()

    init {
        repository.accept(OrderFilter.ALL)
        disposables += repository.orderStream
                .filter { it is Resource.Success }
                .subscribe(order)
    }

    /**
     * Ratings are keyed by criteriaId, so a new rating replaces an earlier one: {a=r1} plus a
     * rating r2 for a gives {a=r2}.
     */
    fun addCriteriaRating(rating: CriteriaRating) {
        val ratings = ratingsRelay.value ?: return
        ratingsRelay.accept(ratings + Pair(rating.criteriaId, rating))
    }

    fun resetRating() {
        repository.refresh()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private object OptionRatingMapper : (Order) -> OptionRating? {
        override fun invoke(order: Order): OptionRating? = order.options.firstOrNull { it is OptionRating } as OptionRating?
    }

    private class RatingCombineFunction
        : BiFunction<Resource<OptionRating?>, Map<String, CriteriaRating>, Resource<Pair<OptionRating?, Map<String, CriteriaRating>>>> {

        override fun apply(optionRating: Resource<OptionRating?>, ratings: Map<String, CriteriaRating>): Resource<Pair<OptionRating?, Map<String, CriteriaRating>>> {
            // The option data, possibly null, is paired with the ratings map and passed to
            // convertType of the option resource.
            return optionRating.convertType(Pair(optionRating.data, ratings))
        }
    }
}
