/*
 * Dagger Android injector for MandatoryListOptionFragment; its nested Factory creates an injector
 * for one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryListOptionFragment;

public interface MandatoryListOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryListOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryListOptionFragment> {
    }

}
