/*
 * Keeps the loaded bookmarks, the selected bookmark and its row position, runs backend calls on
 * the io scheduler and delivers their results on the main thread to the BookmarksView. A flow
 * starts by selecting a bookmark: onBookmarkClick for editing, addBookmark for a new one,
 * onLabelEditRequested for a pick. isEditingLabel then decides whether saving creates a bookmark
 * through saveLabel or updates the selected one. Successful deletes and updates are written to the
 * bookmarks cache, and all subscriptions share one CompositeDisposable that detach disposes.
 */
package eu.syrelio.features.menu.bookmarks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Address;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.api.model.BookmarkCategory;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheMergerKt;
import eu.syrelio.logging.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksPresenterImpl implements eu.syrelio.features.menu.bookmarks.BookmarksPresenter {

    private final BookmarksView view;

    private TaxiApi taxiBackend;
    private Context context;
    private Bookmark selectedBookmark;
    /**
     * Row position in the adapter at the time of the tap, passed back to the view after a delete
     * or update.
     */
    private int selectedPosition;
    /**
     * Set by addBookmark and onLabelEditRequested. Cleared after a create succeeds or when the menu
     * of an existing bookmark opens.
     */
    private boolean isEditingLabel;
    private List<BookmarkCategory> categories;
    /**
     * Starts empty and immutable until loadBookmarks replaces it; delete and update only change it
     * when a matching id is found, which an empty list never has.
     */
    private List<Bookmark> bookmarks = Collections.emptyList();
    private Cache<List<Bookmark>> bookmarksCache;
    /**
     * Set in onCategorySelected and read by saveLabel, so a create needs a category chosen first.
     */
    private BookmarkCategory selectedCategory;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BookmarksPresenterImpl(Context context, Cache<List<Bookmark>> bookmarksCache, BookmarksView view, TaxiApi taxiBackend) {
        this.context = context;
        this.bookmarksCache = bookmarksCache;
        this.view = view;
        this.taxiBackend = taxiBackend;
    }

    @Override
    public void onBookmarkClick(View anchor, Bookmark bookmark, int position) {
        selectedBookmark = bookmark;
        selectedPosition = position;
        // Opening the menu of an existing bookmark turns later saves into updates.
        isEditingLabel = false;
        view.showBookmarkMenu(anchor);
    }

    @Override
    public void onCategorySelected(BookmarkCategory category) {
        selectedCategory = category;
        // The category id is set before branching, so the own-label path keeps it as well.
        selectedBookmark.setCategoryId(category.getId());
        // Category "0" lets the user enter an own label.
        if (category.getId().equals("0")) {
            // The entered label comes back through setBookmarkLabel and saveBookmark; any other
            // category uses its name as label and saves at once.
            view.showLabelDialog(selectedBookmark);
        } else {
            setBookmarkLabel(category.getName());
            selectedBookmark.setCategoryId(selectedCategory.getId());
            // Creates when a new bookmark is in progress, otherwise updates the selected one.
            if (isEditingLabel) {
                saveLabel(category.getName());
            } else {
                saveBookmark();
            }
        }
    }

    @Override
    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void onLabelEditRequested(ImageButton anchor, Bookmark bookmark) {
        isEditingLabel = true;
        selectedBookmark = bookmark;
        // The view returns this bookmark to the caller and closes the screen.
        view.onBookmarkSelected(bookmark);
    }

    @Override
    public Bookmark getSelectedBookmark() {
        return selectedBookmark;
    }

    @Override
    public void deleteBookmark() {
        // Needs a selected bookmark with an id, set by an earlier onBookmarkClick.
        disposables.add(taxiBackend.deleteBookmark(selectedBookmark.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Looks up by id in this presenter's list, because the adapter may show a
                    // filtered list with other positions; the view gets selectedPosition for the
                    // adapter row.
                    int index = indexOfBookmark(selectedBookmark);
                    if (index >= 0) {
                        bookmarks.remove(index);
                        view.onPlaceDeleted(selectedPosition);
                        bookmarksCache.save(bookmarks);
                        reportBookmarkCount();
                    }
                }, e -> handleError(e)));
    }

    @Override
    public void changeAddress(Address address) {
        // The new address builds a fresh Bookmark, so label, category and id are copied over; the
        // id keeps the update on the same backend record.
        String labelBackup = selectedBookmark.getLabel();
        String categoryBackup = selectedBookmark.getCategoryId();
        String idBackup = selectedBookmark.getId();
        selectedBookmark = new Bookmark(address);
        selectedBookmark.setLabel(labelBackup);
        selectedBookmark.setCategoryId(categoryBackup);
        selectedBookmark.setId(idBackup);
        saveBookmark();
    }

    @Override
    public void changePickupHint(String changedPickupHint) {
        selectedBookmark.setPickupHint(changedPickupHint);
        saveBookmark();
    }

    @Override
    public void changeCategory() {
        // load categories, if the a cached category list exists, use it
        if (categories != null && !categories.isEmpty()) {
            view.showCategoryDialog(categories);
        } else {
            Disposable disposable = taxiBackend.getBookmarkCategories()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(categories -> {
                        // Adds the category from BookmarkCategory.getOther to the end of the
                        // fetched list before keeping it, so that list must be mutable; later
                        // calls reuse this.categories without another request.
                        addDefaultCategory(categories);
                        this.categories = categories;
                        view.showCategoryDialog(categories);
                    }, e -> handleError(e));
            disposables.add(disposable);
        }
    }

    @Override
    public void setBookmarkLabel(String label) {
        selectedBookmark.setLabel(label);
    }

    @Override
    public void loadBookmarks() {
        view.showLoading();
        // CacheMergerKt.withCache combines the cache with the backend request; doOnTerminate hides
        // the spinner on success and on error alike.
        disposables.add(CacheMergerKt.withCache(bookmarksCache, taxiBackend.getBookmarks())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> view.hideLoading())
                .subscribe(bookmarks -> {
                    this.bookmarks = bookmarks;
                    if (bookmarks == null || bookmarks.isEmpty()) {
                        view.showEmptyState();
                    } else {
                        // A copy goes to the view, so the adapter's row changes leave this list
                        // unchanged.
                        view.showBookmarks(new ArrayList<>(bookmarks));
                    }
                    reportBookmarkCount();
                }, e -> handleError(e)));
    }

    @Override
    public void addBookmark(Bookmark bookmark) {
        selectedBookmark = bookmark;
        // Once a category is chosen, the new bookmark is saved through saveLabel, which creates
        // it.
        isEditingLabel = true;
        changeCategory();
    }

    @Override
    public void onBookmarkCountChanged(int size) {
        if (size == 0) {
            view.showEmptyState();
        } else {
            view.showList();
        }
    }

    @Override
    public void onPickupHintRequested() {
        view.showPickupHintDialog(selectedBookmark.getPickupHint());
    }

    @Override
    public void saveBookmark() {
        // With isEditingLabel set, saving creates a bookmark instead of updating one.
        if (isEditingLabel) {
            saveLabel(selectedBookmark.getLabel());
            return;
        }
        disposables.add(taxiBackend.updateBookmark(selectedBookmark.getId(), selectedBookmark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Replaced by id; a bookmark not in the list is not cached, but the view is
                    // still told to reload.
                    int index = indexOfBookmark(selectedBookmark);

                    if (index >= 0) {
                        bookmarks.set(index, selectedBookmark);
                        bookmarksCache.save(bookmarks);
                    }
                    view.onPlaceUpdated(selectedBookmark, selectedPosition);
                }, e -> handleError(e)));
    }

    public void saveLabel(String label) {
        Bookmark favorite = selectedBookmark;
        // Requires selectedCategory, set by onCategorySelected.
        favorite.setCategoryId(selectedCategory.getId());
        // A null or empty label falls back to the category name; example: no label and a category
        // named Home store Home.
        if (TextUtils.isEmpty(label)) label = selectedCategory.getName();
        favorite.setLabel(label);

        disposables.add(taxiBackend.createBookmark(favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    view.onPlaceCreated();
                    // Cleared on success, so after a failed create the next save tries to
                    // create again unless an existing bookmark's menu is opened.
                    isEditingLabel = false;
                    reportBookmarkCount();
                }, e -> handleError(e)));
    }

    private void reportBookmarkCount() {
        // Reports the size of this presenter's list as an analytics user property.
        int favoriteCount = bookmarks.size();
        Analytics.getInstance().setIntProperty("FavoriteAddresses", favoriteCount);
    }

    private void addDefaultCategory(List<BookmarkCategory> categories) {
        BookmarkCategory defaultCategory = BookmarkCategory.getOther(context);
        categories.add(defaultCategory);
    }

    private int indexOfBookmark(Bookmark bookmark) {
        String id = bookmark.getId();
        // A bookmark without id, such as one not yet created, matches nothing.
        if (id == null) return -1;
        for (int i = 0; i < bookmarks.size(); i++) {
            if (id.equals(bookmarks.get(i).getId())) return i;
        }
        return -1;
    }

    /**
     * Maps a throwable to a backend error and displays it in an error dialog. 
     *
     * @param throwable A bundle of information about a failure
     */
    private void handleError(Throwable throwable) {
        BackendError error = BackendErrors.toBackendError(throwable);
        // Errors that cannot be mapped to a backend error show the connection error dialog
        // instead.
        if (error != null) {
            view.showError(error);
        } else {
            view.showInfoDialog();
        }
    }
}
