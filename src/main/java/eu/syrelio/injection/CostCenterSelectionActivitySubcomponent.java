/*
 * Injector type for CostCenterSelectionActivity, with a Builder extending AndroidInjector.Factory
 * for that same activity.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.business.CostCenterSelectionActivity;

public interface CostCenterSelectionActivitySubcomponent extends AndroidInjector<CostCenterSelectionActivity> {
  interface Builder extends AndroidInjector.Factory<CostCenterSelectionActivity> {
  }
}
