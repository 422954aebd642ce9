/*
 * Declares injection of HistoryListActivity through AndroidInjector, with a nested Builder typed
 * as its Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.menu.history.list.HistoryListActivity;

public interface HistoryListActivitySubcomponent extends AndroidInjector<HistoryListActivity> {
  interface Builder extends AndroidInjector.Factory<HistoryListActivity> {
  }
}
