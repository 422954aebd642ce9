/*
 * Lets a BookmarksActivity be injected; the inner Builder is the matching AndroidInjector.Factory.
 */
package eu.syrelio.injection;

import dagger.android.AndroidInjector;
import eu.syrelio.features.menu.bookmarks.BookmarksActivity;

public interface BookmarksActivitySubcomponent extends AndroidInjector<BookmarksActivity> {
  interface Builder extends AndroidInjector.Factory<BookmarksActivity> {
  }
}
