/*
 * Injector contract for AddressSelectionActivity, with a nested Builder serving as its
 * AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.address.AddressSelectionActivity;

public interface AddressSelectionActivitySubcomponent extends AndroidInjector<AddressSelectionActivity> {
  interface Builder extends AndroidInjector.Factory<AddressSelectionActivity> {
  }
}
