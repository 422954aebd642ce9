/*
 * Field-injection helpers for ProductPickerFragment. Each assigns one dependency to its matching
 * field with no checks, so all four must run before the fragment reads targetSelection, formatter,
 * productModel or coordinator.
 */
package eu.syrelio.features.maps.order.product;

import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.features.maps.order.target.CabListViewModel;

public final class ProductPickerFragmentInjector {
   public static void injectTargetSelection(ProductPickerFragment fragment, CabListViewModel targetSelection) {
      fragment.targetSelection = targetSelection;
   }

   public static void injectFormatter(ProductPickerFragment fragment, InternetConnection formatter) {
      fragment.formatter = formatter;
   }

   public static void injectProductModel(ProductPickerFragment fragment, ProductFormMapper productModel) {
      fragment.productModel = productModel;
   }

   public static void injectCoordinator(ProductPickerFragment fragment, DragHintCombiner coordinator) {
      fragment.coordinator = coordinator;
   }
}
