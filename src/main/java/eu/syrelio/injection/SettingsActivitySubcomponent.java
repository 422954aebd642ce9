/*
 * AndroidInjector for SettingsActivity, whose nested Builder is the factory that produces that
 * injector.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.settings.SettingsActivity;

public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
  interface Builder extends AndroidInjector.Factory<SettingsActivity> {
  }
}
