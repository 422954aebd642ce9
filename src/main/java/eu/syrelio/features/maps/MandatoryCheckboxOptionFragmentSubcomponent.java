/*
 * Dagger Android injector for MandatoryCheckboxOptionFragment, whose nested Factory creates an
 * injector bound to one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryCheckboxOptionFragment;

public interface MandatoryCheckboxOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryCheckboxOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryCheckboxOptionFragment> {
    }
}
