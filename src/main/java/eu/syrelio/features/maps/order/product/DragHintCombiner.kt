/*
 * Merges the drag hints that two sources derive from the selected product into one stream. If the
 * first source's hint is not the default, that hint is used.
 */
package eu.syrelio.features.maps.order.product

import eu.syrelio.api.model.order.Product
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.functions.Function

class DragHintCombiner(
  private val tutorial: DragHintSource,
  private val info: TutorialStateProvider
) {

  fun combineHints(selectedProduct: Observable<Resource<Product>>): Observable<DragHint> {
    val hintSources = listOf(info, tutorial).map { it.transformProducts(selectedProduct) }
    return Observable.combineLatest(hintSources, DragHintSelector)
  }

  private object DragHintSelector : Function<Array<Any>, DragHint> {
    override fun apply(values: Array<Any>): DragHint {
      // Values come in list order, so info's non-default hint wins over tutorial's, and two
      // defaults give the default. combineLatest emits only after both sources have emitted once.
      return values.firstOrNull { it != DragHint.default } as? DragHint ?: DragHint.default
    }
  }
}
