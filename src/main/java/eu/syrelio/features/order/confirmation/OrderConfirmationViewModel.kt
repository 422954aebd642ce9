/*
 * Connects the order confirmation screen to the shared draft order by turning the draft and trip
 * streams into a summary header, a list of form fields and re-selection events for options. Reads
 * come from the repository's getDraft, getTripInfo and getProductPrice streams, and writes go back
 * through setOption and clearOption, so the repository holds the draft state. This class itself
 * keeps only a relay of option clicks. A click pushed through emitOptionClick is paired with the
 * newest draft and resolved to the matching product option and its current value.
 */
package eu.syrelio.features.order.confirmation

import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay2.PublishRelay

import eu.syrelio.api.model.order.OptionMore
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.OptionValueSchedule
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.features.maps.order.DraftOrder
import eu.syrelio.features.maps.order.OptionValueMapper
import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.features.maps.order.product.ProductFormMapper
import eu.syrelio.features.menu.history.preorder.OrderProductInfo
import eu.syrelio.features.orderdraft.OrderViewModel
import eu.syrelio.forms.FormItem
import eu.syrelio.resource.Resource
import eu.syrelio.resource.mapResource
import eu.syrelio.tint.ProductColors

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.withLatestFrom

import java.util.ArrayList
import java.util.concurrent.Callable

class OrderConfirmationViewModel(
        private val orderDraftRepository: OrderViewModel,
        private val optionMapper: ProductFormMapper)
    : ViewModel() {

    /**
     * Resolves a clicked form item to the selected product's option whose key equals the item's
     * description, paired with the value stored for that key. It completes empty when the draft
     * has no data, no selected product or no option with that key, so flatMapMaybe emits nothing
     * for that click.
     */
    private class OptionClickMapper : Function<Pair<FormItem<*>, Resource<DraftOrder>>, MaybeSource<Pair<ProductOption<*>, OptionValue?>>> {
        override fun apply(pair: Pair<FormItem<*>, Resource<DraftOrder>>): MaybeSource<Pair<ProductOption<*>, OptionValue?>> {
            return pair.let { (item, resource) ->
                Maybe.fromCallable<Pair<ProductOption<*>, OptionValue?>>(Callable {
                    val options = resource.data?.selectedProductItem?.options
                    val key = item.description
                    // Only the first option with a matching key is used, and the paired value is
                    // null when nothing is stored for it.
                    options
                            ?.find { it.key == key }
                            ?.let { Pair(it, resource.data?.selectionMap?.get(it.key)) }
                })
            }
        }

        companion object {
            /**
             * The mapper holds no state, so this one instance serves every subscription.
             */
            val instance = OptionClickMapper()
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * The relay never completes or errors, and it passes on only the clicks made while someone is
     * subscribed, with no replay.
     */
    private val optionClicks = PublishRelay.create<FormItem<*>>()

    private val tripStream = orderDraftRepository.getTripInfo()

    /**
     * Clears by the form item's description, the same key matching that OptionClickMapper uses.
     */
    fun deselectOption(option: FormItem<*>) = orderDraftRepository.clearOption(option.description)

    fun observeDraft(): Observable<Resource<DraftOrder>> {
        return orderDraftRepository.getDraft()
    }

    /**
     * The stream is obtained once at construction and the same one is returned on every call,
     * whereas observeTrip asks the repository again on each call.
     */
    fun observeTripStream() = tripStream

    fun observeTrip(): Observable<TripInfo> {
        return orderDraftRepository.getTripInfo()
    }

    /**
     * Emits nothing until both the draft and the trip have emitted, then emits again whenever
     * either of them changes.
     */
    fun observeOrderSummary(): Observable<Header> {
        return Observable.combineLatest(
                observeDraft(),
                observeTrip(),
                BiFunction<Resource<DraftOrder>, TripInfo, Header> { t1, t2 ->
                    val draft = t1.data
                    val trip = t2
                    val product = draft?.selectedProductItem
                    val selection = draft?.selectionMap
                    // a selected value wins over the product's default, even if it has another type
                    val scheduleSelection = selection?.get("A-ZEITHST")
                    // A stored selection of another type gives a null schedule here rather than
                    // falling back to the default.
                    val schedule = if (scheduleSelection != null) {
                        scheduleSelection as? OptionValueSchedule
                    } else {
                        // The product's default as an option value, or absent.
                        product?.options?.find { it.key == "A-ZEITHST" }?.let { OptionValueMapper.toOptionValue(it) } as? OptionValueSchedule
                    }
                    val dateTimeSelection = selection?.get("A-TERMIN")
                    // The same rule as for the schedule applies: a stored selection of any type
                    // hides the product's default date-time.
                    val dateTime = if (dateTimeSelection != null) {
                        dateTimeSelection as? OptionValueLocalDateTime
                    } else {
                        product?.options?.find { it.key == "A-TERMIN" }?.let { OptionValueMapper.toOptionValue(it) } as? OptionValueLocalDateTime
                    }
                    // When both values are present, it logs the product id and both values and
                    // records a non-fatal exception, then carries on building the header.
                    if (schedule != null && dateTime != null) {
                        val c = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                        c.log("Selected product: " + draft?.selectedProductId)
                        c.log("Schedule: $schedule")
                        c.log("Preorder: $dateTime")
                        c.recordException(IllegalStateException("Schedule and pre order set!?"))
                    }
                    // The schedule's time takes precedence: a schedule at X plus a date-time Y
                    // gives X, only a date-time Y gives Y, and neither gives null.
                    val departureTime = (schedule?.scheduleDateTime?.dateTime ?: dateTime?.dateTime)
                    // The minimum pickup time is taken from the trip's earliest departure only
                    // when no departure time is known. The info text is the product's second info
                    // entry, or null if there are fewer than two.
                    Header(
                            trip = trip,
                            info = OrderProductInfo(
                                    name = product?.name ?: "",
                                    info = product?.infos?.getOrNull(1)?.text,
                                    icon = product?.icon ?: "",
                                    minPickupTimeMinutes = if (departureTime == null) trip.earliestDeparture else null,
                                    departureTime = departureTime))
                })
    }

    /**
     * trigger a re select of an option
     */
    fun emitOptionClick(option: FormItem<*>) = optionClicks.accept(option)

    fun observeOptionClicks(): Observable<Pair<ProductOption<*>, OptionValue?>> {
        // Clicks that arrive before the draft first emits are dropped, and draft changes on their
        // own emit nothing.
        return optionClicks.withLatestFrom(orderDraftRepository.getDraft())
                .flatMapMaybe(OptionClickMapper.instance)
    }

    fun observeDraftOptions(): Observable<Resource<List<FormItem<*>>>> {
        // A draft without a selected product yields an empty list inside the same resource
        // wrapper.
        return observeDraft().mapResource {
            val selection = it.selectionMap
            it.selectedProductItem?.let { product ->
                ArrayList<FormItem<*>>().apply {
                    // Default options come before additional ones, and the form keeps that order.
                    // An OptionMore expands to its visible fields, while any other option gives
                    // at most one field.
                    product.getDefaultOptions().plus(product.getAdditionalOptions())
                            .forEach { option ->
                                addAll(
                                        if (option is OptionMore) {
                                            // The whole selection map is passed so that each
                                            // nested field can look up its own value.
                                            optionMapper.createVisibleFields(option.options.asSequence(), selection)
                                        } else {
                                            // createField may return null, and listOfNotNull then
                                            // drops it so that this option adds no field.
                                            listOfNotNull(optionMapper.createField(option, selection[option.key]))
                                        }
                                )
                            }
                }
            } ?: listOf()
        }
    }

    fun observeMessages(): Observable<ProductColors> {
        return orderDraftRepository.getProductPrice()
    }

    /**
     * update the draft with the new option selection
     */
    fun updateOption(key: String, value: OptionValue?) {
        // The value may be null and is passed unchanged to the repository.
        orderDraftRepository.setOption(key, value)
    }

    /**
     * Clears the composite's disposables when the ViewModel is destroyed.
     */
    override fun onCleared() = disposables.clear()

}
