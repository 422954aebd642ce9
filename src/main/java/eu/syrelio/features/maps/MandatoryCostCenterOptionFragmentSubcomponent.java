/*
 * Dagger Android injector for MandatoryCostCenterOptionFragment, whose nested Factory creates an
 * injector bound to one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryCostCenterOptionFragment;

public interface MandatoryCostCenterOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryCostCenterOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryCostCenterOptionFragment> {
    }
}
