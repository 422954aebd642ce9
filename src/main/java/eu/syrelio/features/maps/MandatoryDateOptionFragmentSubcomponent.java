/*
 * Dagger Android injector for MandatoryDateOptionFragment; its nested Factory creates an injector
 * for one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryDateOptionFragment;

public interface MandatoryDateOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryDateOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryDateOptionFragment> {
    }
}
