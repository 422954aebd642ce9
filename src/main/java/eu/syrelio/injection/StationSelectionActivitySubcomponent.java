/*
 * Injector contract for StationSelectionActivity, with a nested Builder acting as its
 * AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.stationselection.StationSelectionActivity;

public interface StationSelectionActivitySubcomponent extends AndroidInjector<StationSelectionActivity> {
  interface Builder extends AndroidInjector.Factory<StationSelectionActivity> {
  }
}
