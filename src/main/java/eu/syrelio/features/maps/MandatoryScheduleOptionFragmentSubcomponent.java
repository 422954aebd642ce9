/*
 * Dagger Android injector for MandatoryScheduleOptionFragment, whose nested Factory creates an
 * injector bound to one fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.mandatory.MandatoryScheduleOptionFragment;

public interface MandatoryScheduleOptionFragmentSubcomponent
        extends AndroidInjector<MandatoryScheduleOptionFragment> {

    interface Factory
            extends AndroidInjector.Factory<MandatoryScheduleOptionFragment> {
    }

}
