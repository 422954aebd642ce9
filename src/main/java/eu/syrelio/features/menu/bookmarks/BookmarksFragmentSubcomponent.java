/*
 * Declares the Dagger Android injector for BookmarksFragment and the factory that creates it.
 */
package eu.syrelio.features.menu.bookmarks;

import dagger.android.AndroidInjector;

public interface BookmarksFragmentSubcomponent extends AndroidInjector<BookmarksFragment> {

    interface Factory extends AndroidInjector.Factory<BookmarksFragment> {}

}
