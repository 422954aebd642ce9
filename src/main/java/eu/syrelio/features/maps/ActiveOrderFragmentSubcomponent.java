/*
 * Dagger Android injector for ActiveOrderFragment, with the factory type that creates one for a
 * given fragment.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.active.ActiveOrderFragment;

public interface ActiveOrderFragmentSubcomponent extends AndroidInjector<ActiveOrderFragment> {

    interface Factory extends AndroidInjector.Factory<ActiveOrderFragment> {
    }
}
