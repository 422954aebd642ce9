/*
 * Dagger Android injector for MandatoryTextInputOptionFragment, whose nested Factory creates an
 * injector bound to one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryTextInputOptionFragment;

public interface MandatoryTextInputOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryTextInputOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryTextInputOptionFragment> {
    }
}
