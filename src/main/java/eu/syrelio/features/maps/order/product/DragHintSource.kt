/*
 * Turns the selected-product stream into drag hints. The tutorial text is shown only while the
 * stored tutorial flag is false and the product's order mode is AVAILABLE; otherwise the blank
 * default is used. Running the hint's expand action ends the tutorial for good.
 */
package eu.syrelio.features.maps.order.product

import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.model.order.OrderMode
import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource
import eu.syrelio.storage.AppPreferences
import eu.syrelio.text.Text
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class DragHintSource(
    private val appPreferences: AppPreferences
) : ProductStreamTransformer {

    /**
     * Seeded from preferences, so the flag survives restarts. Accepting true here re-runs
     * combineLatest, which swaps in the default hint at once.
     */
    private val tutorialShownRelay: Relay<Boolean> = BehaviorRelay.createDefault(appPreferences.tutorialDragProductsShown)

    override fun transformProducts(selectedProduct: Observable<Resource<Product>>): Observable<DragHint> {
        return Observables.combineLatest(tutorialShownRelay, selectedProduct) { shown, product ->
            if (!shown && product.data?.orderMode == OrderMode.AVAILABLE) {
                DragHint(Text.Res(R.string.drag_tutorial_hint)) {
                    // The flag is saved before the relay emits, so a new subscriber always starts
                    // from the saved value.
                    appPreferences.tutorialDragProductsShown = true
                    tutorialShownRelay.accept(true)
                }
            } else {
                DragHint.default
            }
        }
    }
}
