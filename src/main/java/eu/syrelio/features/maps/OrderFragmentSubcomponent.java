/*
 * Dagger Android injector for OrderFragment, together with the factory that creates it for each
 * fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.OrderFragment;

public interface OrderFragmentSubcomponent extends AndroidInjector<OrderFragment> {

    interface Factory extends AndroidInjector.Factory<OrderFragment> {
    }
}
