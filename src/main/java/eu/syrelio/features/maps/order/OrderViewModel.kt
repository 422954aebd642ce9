/*
 * Exposes the order flow to the UI as a thin ViewModel over the injected OrderViewModel2
 * repository, with most properties and actions forwarding to a single repository call. Its own
 * state is three relays: loadingRelay holds the loading flag, while expandedRelay and
 * formOptionClicks only pass events on to current subscribers. Form option clicks are joined with
 * the latest selected product and the draft, which resolves the clicked option and its current
 * value. Clearing the ViewModel disposes the repository.
 */
package eu.syrelio.features.maps.order

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.model.VehicleData
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.deeplink.DeepLinkParser
import eu.syrelio.features.orderdraft.OrderViewModel as OrderViewModel2
import eu.syrelio.forms.FormItem
import eu.syrelio.resource.Resource
import eu.syrelio.tint.ProductColors
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.rxkotlin.withLatestFrom

class OrderViewModel(private val repository: OrderViewModel2) : ViewModel() {

    val steps: Observable<ProductsState> = repository.getSummary()

    val products: Observable<Resource<ProductState>> = repository.getProductSelection()
    /**
     * Public so callers can push loading flags; starting at false gives a new subscriber to
     * loading a value at once.
     */
    val loadingRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    val drafts: Observable<Resource<DraftOrder>> = repository.getDraft()
    /**
     * A PublishRelay keeps no value, so expansion changes sent before a subscriber attaches are
     * not replayed to it.
     */
    private val expandedRelay: PublishRelay<Boolean> = PublishRelay.create()

    private val formOptionClicks: Relay<FormItem<*>> = PublishRelay.create()

    val trips: Observable<TripInfo> = repository.getTripInfo()

    /**
     * Getters like this call the repository again on every read instead of caching the result.
     */
    val vehicles: Observable<Resource<Pair<String, List<VehicleData>>>>
        get() = repository.getVehicleSelection()

    val vehicleCount: Observable<Resource<Int>>
        get() = repository.getWaitTimeStream()

    /**
     * Blocks the caller until the trip stream emits; if that stream completes without a value,
     * blockingFirst throws.
     */
    val currentTrip: TripInfo
        get() = repository.getTripInfo().blockingFirst()

    val mapState: DeepLinkParser
        get() = repository.getDeepLinkResolver()

    val loading: Observable<Boolean>
        get() = loadingRelay

    val mapUpdates
        get() = repository.getResetSignal()

    val defaultPosition: Observable<Unit>
        get() = repository.getFinishSignal()

    fun setExpanded(expanded: Boolean = true) {
        expandedRelay.accept(expanded)
    }

    val expanded: Observable<Boolean>
        get() = expandedRelay

    fun emitFormOptionClick(option: FormItem<*>) {
        formOptionClicks.accept(option)
    }

    /**
     * Each click is paired with the latest selected product, and withLatestFrom drops clicks that
     * arrive before selectedProduct has emitted. The option whose id equals the item's description
     * is looked up. If none matches or the product has no data, the Maybe is empty and nothing is
     * emitted. Otherwise the first draft value supplies that option's entry in selectionMap, which
     * is null when nothing is set.
     */
    val optionSelection: Observable<Pair<ProductOption<*>, OptionValue?>>
        get() = formOptionClicks
            .withLatestFrom(selectedProduct)
            .flatMapMaybe { (item, resource) ->
                Maybe.fromCallable<ProductOption<*>> {
                    resource.data?.options?.firstOrNull { it.id == item.description }
                }
                    .flatMap { option ->
                        drafts
                            .map { Pair(option, it.data?.selectionMap?.get(option.id)) }
                            .firstElement()
                    }
            }


    fun selectProduct(id: String) {
        repository.selectProduct(id)
    }

    fun putOptionValue(key: String, value: OptionValue?) {
        repository.setOption(key, value)
    }

    /**
     * Form items carry their option id in description, the same key optionSelection matches on.
     */
    fun removeFormOption(option: FormItem<*>) {
        removeOptionById(option.description)
    }

    fun removeOptionById(optionId: String) {
        repository.clearOption(optionId)
    }

    val productPrice: Observable<ProductColors>
        get() = repository.getProductPrice()

    val selectedProduct: Observable<Resource<Product>>
        get() = repository.selectedProduct()

    /**
     * The value's own id serves as the option key.
     */
    fun setOptionValue(value: OptionValue) {
        putOptionValue(value.id, value)
    }

    fun saveDraft(draft: DraftOrder) {
        repository.updateDraft(draft)
    }

    fun setRouteUris(from: Uri?, to: Uri?) {
        repository.handleDeepLink(from, to)
    }

    fun selectAddress(address: Address) {
        repository.selectAddress(address)
    }

    fun selectAddressDetails(address: Address, json: String) {
        repository.selectAddressWithJson(address, json)
    }

    fun clearSelection() {
        repository.reset()
    }

    fun submitOrder(): Completable {
        return repository.submitOrder()
    }

    val draftError: Pair<PointLatLng, String>?
        get() {
            return repository.getDeepLinkResolver().buildPartialData()
        }

    fun cancelTrip() {
        repository.resetDraft()
    }

    fun confirmOrder() {
        repository.clearOrder()
    }

    override fun onCleared() {
        super.onCleared()
        repository.dispose()
    }
}
