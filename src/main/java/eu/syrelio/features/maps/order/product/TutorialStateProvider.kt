/*
 * Turns a stream of product resources into drag hints that show a tutorial text once per product
 * for this instance. The product stream is combined with a relay of product ids whose tutorial was
 * already shown. Each emission yields either a DragHint that carries the tutorial and a callback,
 * or DragHint.default. Calling the callback adds the id to the relay, which re-runs the
 * combination and replaces the hint with the default.
 */
package eu.syrelio.features.maps.order.product

import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.model.order.OptionHelp
import eu.syrelio.api.model.order.OptionInfoBox
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OrderMode
import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource
import eu.syrelio.text.Text
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class TutorialStateProvider : ProductStreamTransformer {

    /**
     * This starts as an empty set, so combineLatest can emit as soon as the first product arrives.
     * The ids live only in memory, so a new provider shows the tutorials again.
     */
    private val shownIds: Relay<Set<String>> = BehaviorRelay.createDefault(setOf())

    override fun transformProducts(selectedProduct: Observable<Resource<Product>>): Observable<DragHint> {
        return Observable.combineLatest(
            selectedProduct, shownIds,
            BiFunction<Resource<Product>, Set<String>, DragHint> { state, ids ->
                val tutorial = state.tutorialOf()
                val product = state.data

                val productId = product?.id
                // A hint needs an AVAILABLE product with a help, info box or payment option.
                val hasTutorial = product != null && product.orderMode == OrderMode.AVAILABLE && product.hasInfoOptions()
                val shouldShowTutorial = hasTutorial && tutorial !is Text.Blank && productId != null && productId !in ids
                when {
                    // Adding the id makes the relay emit again, so this product then maps to
                    // DragHint.default. productId is non-null here because shouldShowTutorial
                    // requires it.
                    shouldShowTutorial -> DragHint(tutorial, { shownIds.accept(ids + productId!!) })
                    else -> DragHint.default
                }
            })
    }

    /**
     * Only help or info box options give tutorial text. A product whose only matching option is a
     * payment passes hasInfoOptions but gets Text.Blank here, so it still maps to
     * DragHint.default.
     */
    private fun Resource<Product>.tutorialOf(): Text =
        if ((data?.options ?: emptySequence()).any { (it is OptionHelp || it is OptionInfoBox) })
            Text.Res(R.string.drag_tutorial_product)
        else Text.Blank.empty

    private fun Product.hasInfoOptions() = options.any { it is OptionHelp || it is OptionInfoBox || it is OptionPayment }
}
