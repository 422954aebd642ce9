/*
 * Dagger Android injector for ProductPickerFragment; its nested Factory creates one for a given
 * fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.product.ProductPickerFragment;

public interface ProductPickerFragmentSubcomponent extends AndroidInjector<ProductPickerFragment> {

    interface Factory extends AndroidInjector.Factory<ProductPickerFragment> {
    }

}
