/*
 * Shows the user's bookmarks, either to pick one as an order address or, in edit mode, to change
 * and delete them, and serves as the BookmarksView that its presenter drives. Taps from the
 * adapter, the popup menu, the search field, the category and label dialogs and address selection
 * results are handed to the presenter, which calls the backend and answers through the view
 * methods. The injected fields must be set before onCreateView, which reads the arguments, builds
 * the views and creates presenter and adapter; onDestroyView detaches the presenter. Search
 * filters the presenter's full list locally and feeds the result to the adapter.
 */
package eu.syrelio.features.menu.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.AllowedZip;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.api.model.BookmarkCategory;
import eu.syrelio.api.model.order.Address;
import eu.syrelio.api.model.user.User;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.dialogs.TextInputDialog;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.maps.address.AddressMappersKt;
import eu.syrelio.features.maps.address.AddressSelectionActivity;
import eu.syrelio.features.menu.bookmarks.dialogs.BookmarkCategoryDialog;
import eu.syrelio.features.menu.bookmarks.dialogs.BookmarkLabelDialog;
import eu.syrelio.features.menu.bookmarks.views.BookmarksFragmentViews;
import eu.syrelio.forms.Dimension;
import eu.syrelio.forms.DividerItemDecoration;
import eu.syrelio.injection.Injector;
import eu.syrelio.text.Text;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BookmarksFragment extends Fragment implements BookmarksView, Injector {

    private BookmarksPresenter presenter;

    /**
     * Package-private so BookmarksFragmentInjector can set them; all three are used in
     * initPresenter.
     */
    TaxiApi taxiBackend;
    Cache<List<Bookmark>> bookmarksCache;
    UserRepository userManager;

    private BookmarksAdapter adapter;
    private BookmarksFragmentViews views;

    /** If editMode is true, when the user taps on a favorite the menu to edit the favorite will
     * be shown. If editMode is false, the favorite will be selected. */
    private boolean editMode;
    /** In case the user is allowed to set a pickup hint. */
    private boolean canEditPickupHint;

    private List<AllowedZip> allowedZips;

    /**
     * A row tap in edit mode opens the menu through the presenter; a selection goes through
     * onLabelEditRequested, which ends in onBookmarkSelected on this view and finishes the
     * activity with the bookmark as result.
     */
    private BookmarksAdapter.BookmarkListener bookmarkListener = new BookmarksAdapter.BookmarkListener() {

        @Override
        public void onBookmarkItemClick(View anchor, Bookmark bookmark, int position) {
            presenter.onBookmarkClick(anchor, bookmark, position);
        }

        @Override
        public void onBookmarkSelected(Bookmark bookmark) {
            presenter.onLabelEditRequested(null, bookmark);
        }
    };

    private PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menuChangeAddress:
                    Bookmark bookmark = presenter.getSelectedBookmark();
                    // The selected bookmark is converted to an order address to preset the
                    // selection screen; request code 2000 routes the result to changeAddress in
                    // onActivityResult.
                    Address address = bookmark != null ? AddressMappersKt.toOrderAddressFromJava(bookmark) : null;
                    Intent intent = AddressSelectionActivity.createIntentWithAddress(requireContext(), address);
                    startActivityForResult(intent, 2000);
                    return true;
                case R.id.menuChangeCategory:
                    presenter.changeCategory();
                    return true;
                case R.id.menuChangePickupHint:
                    presenter.onPickupHintRequested();
                    return true;
                case R.id.menuDelete:
                    presenter.deleteBookmark();
                    return true;
            }
            return false;
        }
    };

    private BookmarkCategoryDialog.OnCategorySelectedListener categoryListener = new BookmarkCategoryDialog.OnCategorySelectedListener() {

        @Override
        public void onCategorySelected(BookmarkCategory category) {
            presenter.onCategorySelected(category);
        }
    };

    private BookmarkLabelDialog.OnLabelSetListener labelListener = new BookmarkLabelDialog.OnLabelSetListener() {

        @Override
        public void onLabelSet(String label) {
            // The label is stored first; saveBookmark then creates a new bookmark while the
            // presenter is in label-editing state, or updates the selected one otherwise.
            presenter.setBookmarkLabel(label);
            presenter.saveBookmark();
        }
    };

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Filters the presenter's full list, not the adapter's, so clearing the query brings
            // back every bookmark; the adapter then applies the difference row by row.
            List<Bookmark> searchedBookmarks = filterBookmarks(presenter.getBookmarks(), newText);
            adapter.updateBookmarks(searchedBookmarks);
            views.recyclerView.scrollToPosition(0);
            // Switches between list and empty state by how many rows match.
            presenter.onBookmarkCountChanged(adapter.getItemCount());
            // Returning false lets the SearchView perform its default action, such as showing
            // suggestions.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true marks the submit as handled, so pressing search adds nothing to the
            // filtering already done while typing.
            return true;
        }
    };

    /**
     * Reads a private SearchView field by name through reflection and paints that view white; if
     * the field does not exist or cannot be read, the error is only logged and the search view
     * keeps its look.
     */
    private void setSearchViewBackground(SearchView searchView) {
        try {
            Class<?> clazz = SearchView.class;
            Field searchPlateField = clazz.getDeclaredField("t");
            searchPlateField.setAccessible(true);
            LinearLayout searchPlateView = (LinearLayout) searchPlateField.get(searchView);
            if (searchPlateView != null) {
                searchPlateView.setBackgroundColor(Color.WHITE);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Timber.e(e);
        }
    }

    /**
     * Searches through the list of bookmarks. A bookmark will be included if its label or zipcode contains the query.
     * @param bookmarks The unfiltered list of bookmarks.
     * @param query A query that filters the list of bookmarks.
     * @return A filtered list of bookmarks.
     */
    private List<Bookmark> filterBookmarks(List<Bookmark> bookmarks, String query) {
        // Lowercases both sides so matching ignores case; an empty query is contained in every
        // string and keeps all bookmarks. Example: query "10" keeps a bookmark labelled Home with
        // zip code 1010.
        query = query.toLowerCase();

        final List<Bookmark> filteredModelList = new ArrayList<>();
        for(Bookmark bookmark : bookmarks) {
            final String text = bookmark.getLabel().toLowerCase();
            final String zipCode = bookmark.getZipCode().toLowerCase();
            if(text.contains(query) || zipCode.contains(query)) {
                filteredModelList.add(bookmark);
            }
        }
        return filteredModelList;
    }

    private void reloadBookmarks() {
        presenter.loadBookmarks();
    }

    /**
     * Arguments travel in the fragment bundle so they survive re-creation; onCreateView reads them
     * back.
     */
    public static BookmarksFragment newInstance(List<AllowedZip> allowedZips, boolean editMode) {
        BookmarksFragment fragment = new BookmarksFragment();
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        if (allowedZips != null) {
            // The cast requires an ArrayList; a null list leaves the key out, which later reads as
            // null and means no zip restriction in the adapter.
            args.putSerializable("allowedZips", (ArrayList<AllowedZip>) allowedZips);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void initPresenter() {
        // A new presenter is built each time the view is created, so one detached in onDestroyView
        // is not reused.
        presenter = new BookmarksPresenterImpl(getContext(), bookmarksCache, this, taxiBackend);

        // Only users that are allowed to change their pickup hint get the menu entry for it.
        User user = (User) userManager.getCurrent().getData();
        // Computed before setupRecyclerView, because the adapter takes this flag in its
        // constructor.
        canEditPickupHint = user != null && user.canSetPickupHint();

        setupRecyclerView();
        // Runs after the adapter is installed, since loaded bookmarks arrive through
        // showBookmarks.
        reloadBookmarks();
    }

    private void setupRecyclerView() {
        adapter = new BookmarksAdapter(canEditPickupHint, allowedZips, editMode);
        adapter.setListener(bookmarkListener);
        // Stable ids come from the adapter's getItemId, which returns the row position.
        adapter.setHasStableIds(true);
        views.recyclerView.setHasFixedSize(true);
        views.recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        views.recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), Dimension.getPaddingStart(), Dimension.Zero.INSTANCE);
        views.recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void showPickupHintDialog(String hintText) {
        // Multi-line text input preset with the current hint (empty for a bookmark without one).
        // The entered text goes to the presenter and is saved.
        Text.Res title = new Text.Res(R.string.favorite_dialog_change_pickup_hint_title, new Object[0]);
        Text.Res hint = new Text.Res(R.string.favorite_dialog_change_pickup_hint_hint, new Object[0]);
        Text.Res description = new Text.Res(R.string.favorite_dialog_change_pickup_hint_description, new Object[0]);
        Text.Res action = new Text.Res(R.string.favorite_dialog_change_pickup_hint_action_save, new Object[0]);
        new TextInputDialog(requireContext())
                .showInput(title, hintText != null ? hintText : "", hint, description, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, action)
                .subscribe(newPickupHint -> presenter.changePickupHint(newPickupHint));
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // A null list leaves the screen as it is.
        if (bookmarks == null) return;

        views.emptyView.setVisibility(View.GONE);
        views.recyclerView.setVisibility(View.VISIBLE);
        // Replaces the adapter's whole list; the presenter passes a copy, so later row changes in
        // the adapter do not touch its list.
        adapter.setBookmarks(bookmarks);
    }

    @Override
    public void showBookmarkMenu(View anchor) {
        PopupMenu popup = new PopupMenu(requireActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(menuListener);
        inflater.inflate(R.menu.menu_bookmark_actions, popup.getMenu());
        // The pickup-hint entry is made visible only for users who may set one; otherwise it keeps
        // the visibility from the menu resource.
        if (canEditPickupHint) {
            popup.getMenu()
                    .findItem(R.id.menuChangePickupHint)
                    .setVisible(true);
        }
        popup.show();
    }

    @Override
    public void onPlaceCreated() {
        AnalyticsTracker.logEvent("FAVORITES", "PLACE_CREATED");
        // Creation and update reload the whole list, while deletion only removes the one row.
        presenter.loadBookmarks();
    }

    @Override
    public void onPlaceUpdated(Bookmark bookmark, int position) {
        AnalyticsTracker.logEvent("FAVORITES", "PLACE_UPDATED");
        presenter.loadBookmarks();
    }

    @Override
    public void onPlaceDeleted(int index) {
        AnalyticsTracker.logEvent("FAVORITES", "PLACE_DELETED");
        // Removes the row in place, then lets the presenter switch to the empty state if it was
        // the last one.
        adapter.removeBookmark(index);
        presenter.onBookmarkCountChanged(adapter.getItemCount());
    }

    @Override
    public void showError(BackendError error) {
        ErrorDialog.showErrorDialog(requireContext(), error);
    }

    @Override
    public void showInfoDialog() {
        DialogHelper.showConnectionError(getContext());
    }

    @Override
    public void onBookmarkSelected(Bookmark bookmark) {
        AnalyticsTracker.logEvent("ORDER", "FAVORITE_PLACE_SELECTED");
        Intent data = new Intent();
        // The bookmark goes back to the calling activity as the "address" extra with RESULT_OK,
        // and this screen closes.
        data.putExtra("address", bookmark);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    @Override
    public void showLoading() {
        // Hides both list and empty view while loading; hideLoading only hides the spinner,
        // because the presenter's result then picks list or empty state.
        views.loadingView.setVisibility(View.VISIBLE);
        views.emptyView.setVisibility(View.GONE);
        views.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        views.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        views.emptyView.setVisibility(View.VISIBLE);
        views.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Both request codes return the chosen address in the "start" extra, converted from
            // the order model to the api model.
            eu.syrelio.api.model.Address address = AddressMappersKt.toJavaAddress((Address) data.getSerializableExtra("start"));
            if (requestCode == 2000) {
                // 2000 was started from the bookmark menu and replaces the selected bookmark's
                // address.
                presenter.changeAddress(address);
            } else if (requestCode == 2001) {
                // 2001 was started from the add action; the new bookmark then goes through
                // category selection in addBookmark.
                Bookmark bookmark = new Bookmark(address);
                presenter.addBookmark(bookmark);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search and add actions appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_bookmarks, menu);

        MenuItem searchItem = menu.findItem(R.id.menuSearch);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        setSearchViewBackground(searchView);
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View layout = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        // The views must exist before initPresenter, which installs the adapter on the recycler
        // view.
        views = new BookmarksFragmentViews(layout);
        if (getArguments() != null) {
            editMode = getArguments().getBoolean("editMode");
            // Unchecked cast of the list stored by newInstance; an absent key gives null.
            allowedZips = (List<AllowedZip>) getArguments().getSerializable("allowedZips");
        }
        initPresenter();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes running backend calls so their results do not reach a view that no longer
        // exists.
        presenter.detach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Request code 2001 marks the result as a new bookmark in onActivityResult.
        if (item.getItemId() == R.id.menuAdd) {
            Intent intent = AddressSelectionActivity.createIntent(requireContext());
            startActivityForResult(intent, 2001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLabelDialog(Bookmark bookmark) {
        BookmarkLabelDialog dialog = BookmarkLabelDialog.newInstance();
        // The dialog reports the entered label to labelListener, which stores and saves it.
        dialog.setBookmark(bookmark);
        dialog.setListener(labelListener);
        dialog.show(requireFragmentManager(), "dialog_bookmark_label");
    }

    @Override
    public void showList() {
        views.emptyView.setVisibility(View.GONE);
        views.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCategoryDialog(List<BookmarkCategory> categories) {
        BookmarkCategoryDialog dialog = BookmarkCategoryDialog.newInstance();
        // The chosen category goes to presenter.onCategorySelected through categoryListener.
        dialog.setCategories(categories);
        dialog.setListener(categoryListener);
        dialog.show(requireFragmentManager(), "dialog_categories");
    }

}
