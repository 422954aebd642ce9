/*
 * Dagger Android injector for RateAppFragment, with the factory that creates one for each
 * fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.rating.RateAppFragment;

public interface RateAppFragmentSubcomponent extends AndroidInjector<RateAppFragment> {

    interface Factory extends AndroidInjector.Factory<RateAppFragment> {
    }
}
