/*
 * Dagger Android injector for DestinationSelectionFragment; its nested Factory creates the
 * injector for a given fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.target.DestinationSelectionFragment;

public interface DestinationSelectionFragmentSubcomponent
        extends AndroidInjector<DestinationSelectionFragment> {

    interface Factory extends AndroidInjector.Factory<DestinationSelectionFragment> {
    }

}
