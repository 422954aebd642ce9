/*
 * Callbacks the presenter uses to drive the bookmarks screen: switching between loading, list and
 * empty states, opening the menu and dialogs, reporting created, updated and deleted bookmarks,
 * returning a selected bookmark and showing errors.
 */
package eu.syrelio.features.menu.bookmarks;

import android.view.View;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.api.model.BookmarkCategory;

import java.util.List;

public interface BookmarksView {

    void showPickupHintDialog(String pickupHint);

    void showBookmarks(List<Bookmark> favorites);

    void showLoading();

    void hideLoading();

    void showBookmarkMenu(View anchor);

    void onPlaceCreated();

    void onPlaceDeleted(int index);

    void onPlaceUpdated(Bookmark bookmark, int position);

    void showInfoDialog();

    void onBookmarkSelected(Bookmark bookmark);

    void showEmptyState();

    void showError(BackendError error);

    void showLabelDialog(Bookmark bookmark);

    void showList();

    void showCategoryDialog(List<BookmarkCategory> categories);
}
