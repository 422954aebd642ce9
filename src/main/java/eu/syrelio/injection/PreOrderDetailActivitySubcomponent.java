/*
 * Injector contract for PreOrderDetailActivity, with a nested Builder acting as its
 * AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailActivity;

public interface PreOrderDetailActivitySubcomponent extends AndroidInjector<PreOrderDetailActivity> {
  interface Builder extends AndroidInjector.Factory<PreOrderDetailActivity> {
  }
}
