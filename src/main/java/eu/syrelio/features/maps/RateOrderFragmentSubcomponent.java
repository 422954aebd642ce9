/*
 * Dagger Android injector for RateOrderFragment, with the factory that creates one for each
 * fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.rating.RateOrderFragment;

public interface RateOrderFragmentSubcomponent extends AndroidInjector<RateOrderFragment> {

    interface Factory extends AndroidInjector.Factory<RateOrderFragment> {
    }
}
