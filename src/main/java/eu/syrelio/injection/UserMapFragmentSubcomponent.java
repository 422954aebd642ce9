/*
 * Injector contract for UserMapFragment, plus a Builder acting as its AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.UserMapFragment;

public interface UserMapFragmentSubcomponent extends AndroidInjector<UserMapFragment> {
  interface Builder extends AndroidInjector.Factory<UserMapFragment> {
  }
}
