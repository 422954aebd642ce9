/*
 * Watches the option selections for a draft's selected product. When a reloadable option's
 * selected value differs from the value the product carries, it asks the backend for a reloaded
 * product. The result replaces the old product in the shared products view model and in the
 * emitted DraftOrder. The reloaded option values are written back into the values store.
 * setSelection and replaceSelections write into that same store, so every change they make flows
 * back through selectionUpdates into loadProducts.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueEmpty
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.JsonQuery
import eu.syrelio.resource.Resource
import eu.syrelio.rx.logObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class ProductOptionReloader(
    private val apiService: TaxiApi,
    private val productRepository: OrderProductsViewModel,
    private val valueHolder: OptionValuesStore
) {

    /**
     * Unchecked cast, covered by the Suppress on the class.
     */
    val selectionUpdates: Observable<Map<String, OptionValue>> = valueHolder.values as Observable<Map<String, OptionValue>>

    fun clear() {
        valueHolder.clear()
    }

    /**
     * With no selected product, it emits the converted products resource once when the list is
     * null or empty, or completes with nothing otherwise. With a selected product, it keeps
     * emitting for as long as selectionUpdates does.
     */
    fun loadProducts(order: DraftOrder): Observable<Resource<DraftOrder>> {
        return with(order) {
            val selectedProductItem = selectedProductItem
                ?: return if (products.data.isNullOrEmpty()) {
                    Observable.just(products.convertType(this))
                } else {
                    Observable.empty()
                }

            val productId = selectedProductId
            val selections = selectionMap

            // startWith lets the first decision use the draft's own selections. The second
            // distinctUntilChanged compares pairs, so a changed non-reloadable option still
            // re-emits the draft without a reload.
            selectionUpdates.startWith(selections)
                .distinctUntilChanged()
                .map { values ->
                    // Check whether a reloadable option's value differs from the product's
                    selectedProductItem.needsReload(values) to values
                }.distinctUntilChanged()
                .switchMap { (needsReload, selectionUpdate) ->
                    if (needsReload) {
                        // switchMap drops an in-flight reload once a newer selection arrives, so
                        // only the latest selection's result is emitted.
                        reloadProduct(productId, selectionUpdate, this)
                    } else {
                        // The selections keep running, so an empty branch would never let
                        // defaultIfEmpty emit: the draft as it is goes out at once.
                        Observable.just(products.convertType(this))
                    }
                }
                .defaultIfEmpty(products.convertType(this))
        }
    }

    fun setSelection(key: String, value: OptionValue?) {
        valueHolder.setOption(key, value)
    }

    fun replaceSelections(selections: Map<String, OptionValue>) {
        valueHolder.setOptions(selections)
    }

    /**
     * A null selection never counts as changed, and an Empty selection against a null product
     * value counts as unchanged. For example, a selected X against a product value Y returns true
     * and is logged.
     */
    private fun isValueChanged(value: OptionValue?, previous: OptionValue?): Boolean {
        if (value == null) return false
        return (!(value is OptionValueEmpty && previous == null) && value != previous).also {
            if (it) {
                Timber.w("Reload for ${value.type}: $value <> $previous")
            }
        }
    }

    private fun Product.needsReload(values: Map<String, OptionValue>): Boolean {
        return options.any { option ->
            option.reloadable && isValueChanged(
                values[option.key],
                OptionValueMapper.toOptionValue(option)
            )
        }
    }

    private fun reloadProduct(
        productId: String, productOptions: Map<String, OptionValue>, order: DraftOrder
    ): Observable<Resource<DraftOrder>> {
        // Throws when the draft has no product data or no product with this id.
        val product = order.products.data?.first { it.id == productId }!!

        // Gives one entry per product option, in option order: the selection if present, else the
        // option's own mapped value, which may be null.
        val productOptionValues = collectOptionValues(product, productOptions)

        val observable = apiService.reloadProduct(
            productId, JsonQuery.create(List::class.java, productOptionValues)
        )
        observable.logObservable("Reload product")

        // startWith emits Loading with the old draft first. onErrorReturn turns a failure into an
        // Error emission, so the outer stream is not terminated.
        return observable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updatedProduct ->
                productRepository.updateProducts { list ->
                    list.withData(list.data?.map {
                        if (it.id == updatedProduct.id) updatedProduct else it
                    })
                }

                // For each key it rewrites, the new value equals what needsReload compares
                // against, so those keys stop counting as changed.
                applyUpdatedProduct(productOptions, updatedProduct)
            }
            .map { updatedProduct ->
                order.products.data!!
                    .map { product -> if (product.id == updatedProduct.id) updatedProduct else product }
                    .let { order.copy(products = order.products.withData(it)) }
            }
            .map(SuccessWrapper)
            .startWith(Resource.Loading(order))
            .onErrorReturn(ErrorWrapper)
    }

    private fun collectOptionValues(
        product: Product,
        options: Map<String, OptionValue>
    ): List<OptionValue?> {
        return product.options.map { option ->
            options[option.key] ?: OptionValueMapper.toOptionValue(option)
        }.toList()
    }

    private fun applyUpdatedProduct(
        selections: Map<String, OptionValue>,
        product: Product
    ) {
        // Only keys already selected are touched: each takes the reloaded option's value, or is
        // removed when that value is null. For example, selections {a=1, b=2} and options a→5, c→7
        // give {a=5, b=2}.
        val mutable = selections.toMutableMap()
        val productOptions = product.options.filter { mutable[it.key] != null }
        productOptions.forEach { option ->
            val key = option.key
            val value = OptionValueMapper.toOptionValue(option)
            if (value != null) {
                Timber.d("Replacing $key with $value")
                mutable[key] = value
            } else {
                mutable.remove(key)
            }
        }

        valueHolder.setOptions(mutable)
    }
}
