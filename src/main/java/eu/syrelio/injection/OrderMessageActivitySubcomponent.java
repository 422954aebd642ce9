/*
 * AndroidInjector for OrderMessageActivity, plus a nested Builder extending the matching
 * AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.maps.active.OrderMessageActivity;

public interface OrderMessageActivitySubcomponent extends AndroidInjector<OrderMessageActivity> {
  interface Builder extends AndroidInjector.Factory<OrderMessageActivity> {
  }
}
