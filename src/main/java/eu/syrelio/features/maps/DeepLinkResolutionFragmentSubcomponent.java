/*
 * Dagger Android injector that fills a DeepLinkResolutionFragment, with its matching factory
 * interface.
 */
package eu.syrelio.features.maps;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.order.DeepLinkResolutionFragment;

public interface DeepLinkResolutionFragmentSubcomponent
        extends AndroidInjector<DeepLinkResolutionFragment> {

    interface Factory extends AndroidInjector.Factory<DeepLinkResolutionFragment> {
    }
}
