/*
 * Sets the dependencies of a BookmarksFragment from outside, one package-private field per method;
 * all three must run before the fragment's onCreateView, which uses them to build the presenter.
 */
package eu.syrelio.features.menu.bookmarks;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.factory.app.UserRepository;

import java.util.List;

public final class BookmarksFragmentInjector {

    public static void injectTaxiBackend(
            BookmarksFragment obj,
            TaxiApi value
    ) {
        obj.taxiBackend = value;
    }

    public static void injectBookmarksCache(
            BookmarksFragment obj,
            Cache<List<Bookmark>> value
    ) {
        obj.bookmarksCache = value;
    }

    public static void injectUserManager(
            BookmarksFragment obj,
            UserRepository value
    ) {
        obj.userManager = value;
    }
}
