/*
 * Injector contract for OrderConfirmationActivity; its nested Builder is the
 * AndroidInjector.Factory for that activity.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.order.confirmation.OrderConfirmationActivity;

public interface OrderConfirmationActivitySubcomponent extends AndroidInjector<OrderConfirmationActivity> {
  interface Builder extends AndroidInjector.Factory<OrderConfirmationActivity> {
  }
}
