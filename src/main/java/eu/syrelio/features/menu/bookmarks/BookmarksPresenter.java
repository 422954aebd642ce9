/*
 * Contract between the bookmarks screen and its logic: the view reports taps, dialog results and
 * search counts, and the implementation keeps the selected bookmark between calls, so
 * deleteBookmark, changeCategory, saveBookmark and similar methods act on whatever an earlier call
 * selected.
 */
package eu.syrelio.features.menu.bookmarks;

import android.view.View;
import android.widget.ImageButton;

import eu.syrelio.api.model.Address;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.api.model.BookmarkCategory;

import java.util.List;

public interface BookmarksPresenter {

    void loadBookmarks();

    void onLabelEditRequested(ImageButton anchor, Bookmark bookmark);

    void deleteBookmark();

    void onBookmarkClick(View anchor, Bookmark bookmark, int position);

    void saveBookmark();

    void addBookmark(Bookmark bookmark);

    void onCategorySelected(BookmarkCategory category);

    void setBookmarkLabel(String label);

    void changeAddress(Address address);

    Bookmark getSelectedBookmark();

    void changePickupHint(String pickupHint);

    void onPickupHintRequested();

    void changeCategory();

    List<Bookmark> getBookmarks();

    void onBookmarkCountChanged(int size);

    void detach();

}
