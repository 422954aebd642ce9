/*
 * Keeps the most recently selected product; product reads the relay's latest value and stays null
 * until the first selection.
 */
package eu.syrelio.features.maps.order

import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.order.Product

class ProductSelection {
    private val relay: BehaviorRelay<Product> = BehaviorRelay.create()

    init {
        // The distinct stream is created but not kept.
        relay.distinctUntilChanged()
    }

    val product: Product?
        get() = relay.value

    fun selectProduct(product: Product) {
        relay.accept(product)
    }
}
