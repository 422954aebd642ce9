/*
 * Injects PoiActivity via AndroidInjector; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.poi.PoiActivity;

public interface PoiActivitySubcomponent extends AndroidInjector<PoiActivity> {
  interface Builder extends AndroidInjector.Factory<PoiActivity> {
  }
}
