/*
 * Injector type for CostCenterCreationActivity, whose nested Builder extends
 * AndroidInjector.Factory for the same activity.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.business.CostCenterCreationActivity;

public interface CostCenterCreationActivitySubcomponent extends AndroidInjector<CostCenterCreationActivity> {
  interface Builder extends AndroidInjector.Factory<CostCenterCreationActivity> {
  }
}
