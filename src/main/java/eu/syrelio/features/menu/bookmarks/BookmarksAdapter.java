/*
 * Holds the bookmark list shown by a RecyclerView, binds each row and reports taps to a
 * BookmarkListener. The list is either replaced as a whole through setBookmarks or brought in line
 * with a new list by updateBookmarks, which removes, inserts and moves single rows so the
 * RecyclerView can animate each change. editMode decides whether a row tap opens the edit menu or
 * selects the bookmark. Outside edit mode, rows whose postal code is missing from a non-empty
 * allowedZips list are shown disabled.
 */
package eu.syrelio.features.menu.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.Address;
import eu.syrelio.api.model.AllowedZip;
import eu.syrelio.api.model.Bookmark;
import eu.syrelio.common.extensions.StringExtensionsKt;
import eu.syrelio.features.menu.bookmarks.views.BookmarkViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

    /** true if the user is allowed to set a pickup hint. */
    private boolean showPickupHint;
    private List<Bookmark> bookmarks;
    private BookmarkListener listener;
    /**
     * Null or empty means every postal code is allowed; see isAddressAllowed.
     */
    private final List<AllowedZip> allowedZips;

    private boolean editMode;

    @SuppressWarnings("WeakerAccess")
    public interface BookmarkListener {

        void onBookmarkItemClick(View anchor, Bookmark bookmark, int position);

        void onBookmarkSelected(Bookmark bookmark);

    }

    public BookmarksAdapter(boolean showPickupHint, List<AllowedZip> allowedZips, boolean editMode) {
        this.showPickupHint = showPickupHint;
        this.allowedZips = allowedZips;
        this.editMode = editMode;
        bookmarks = new ArrayList<>();
    }

    public void insertBookmark(int position, Bookmark bookmark) {
        bookmarks.add(position, bookmark);
        notifyItemInserted(position);
    }

    /**
     * Runs three passes whose order matters: stale rows go first, so that a missing bookmark
     * inserted at its target index finds every earlier entry already present, and moves then fix
     * the remaining order. Example: current [A, B, C] and new [C, A] remove B to give [A, C],
     * insert nothing, then move A from 0 to 1, giving [C, A]. Membership uses Bookmark equality.
     */
    public void updateBookmarks(List<Bookmark> bookmarksToInsert) {
        removeStaleBookmarks(bookmarksToInsert);
        addMissingBookmarks(bookmarksToInsert);
        reorderBookmarks(bookmarksToInsert);
    }

    /**
     * Inserting at index i keeps the target order; with a duplicate-free input every earlier entry
     * is already in the list, so i never lies past its end.
     */
    private void addMissingBookmarks(List<Bookmark> bookmarksToInsert) {
        final int size = bookmarksToInsert.size();
        for (int i = 0; i < size; i++) {
            Bookmark bookmark = bookmarksToInsert.get(i);
            if (!bookmarks.contains(bookmark)) {
                // Insert missing bookmarks.
                insertBookmark(i, bookmark);
            }
        }
    }

    private void reorderBookmarks(List<Bookmark> bookmarksToInsert) {
        for (int i = bookmarksToInsert.size()-1; i >= 0; i--) {
            Bookmark bookmark = bookmarksToInsert.get(i);
            int index = bookmarks.indexOf(bookmark);
            if(index >= 0 && index != i) {
                // Move bookmark to its new position in the list.
                moveBookmark(index, i);
            }
        }
    }

    private void removeStaleBookmarks(List<Bookmark> bookmarksToInsert) {
        // Walks backwards so removing index i does not shift the indices still to be checked.
        for (int i = bookmarks.size()-1; i >= 0; i--) {
            Bookmark bookmark = bookmarks.get(i);
            if(!bookmarksToInsert.contains(bookmark)) {
                // Remove bookmark from the adapter.
                removeBookmark(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public void moveBookmark(int from, int to) {
        // Removing and then inserting at to gives the same end order that notifyItemMoved(from,
        // to) announces.
        final Bookmark bookmark = bookmarks.remove(from);
        bookmarks.add(to, bookmark);
        notifyItemMoved(from, to);
    }

    @Override
    public void onBindViewHolder(final BookmarkViewHolder holder, int position) {
        final Bookmark bookmark = bookmarks.get(holder.getAdapterPosition());

        holder.label.setText(bookmark.getLabel());
        holder.address.setText(bookmark.getFormattedAddress());
        // The hint row appears only when the adapter was built with showPickupHint and the
        // bookmark has a non-empty hint; otherwise it is set to GONE, which also resets a recycled
        // row that showed a hint before.
        if (showPickupHint && StringExtensionsKt.isNotNullOrEmpty(bookmark.getPickupHint())) {
            holder.pickupHint.setText(bookmark.getPickupHint());
            holder.pickupHint.setVisibility(View.VISIBLE);
        } else {
            holder.pickupHint.setVisibility(View.GONE);
        }


        String icon = bookmark.getIconUrl();
            holder.icon.loadImage(icon, R.drawable.icon_other_category);

        // The position is read at click time, not bind time, so it stays right after rows above
        // were inserted or moved.
        holder.menuButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBookmarkItemClick(holder.menuButton, bookmark, holder.getAdapterPosition());
            }
        });
        // In edit mode a tap on the row acts like a tap on the menu button; otherwise it selects
        // the bookmark. Outside edit mode bindDisabledState replaces this listener right after.
        holder.container.setOnClickListener(v -> {
            if (listener != null) {
                if (editMode) {
                    listener.onBookmarkItemClick(holder.menuButton, bookmark, holder.getAdapterPosition());
                } else {
                    listener.onBookmarkSelected(bookmark);
                }
            }
        });
        if (!editMode) {
            bindDisabledState(holder, bookmark);
        }
    }

    /**
     * Allowed rows get full opacity, no overlay and a click that selects the bookmark; other rows
     * lose their click listener, are disabled and drawn at half opacity under the overlay. Both
     * branches set every one of these properties, so a recycled row never keeps the other state.
     */
    private void bindDisabledState(BookmarkViewHolder holder, Bookmark bookmark) {
        if (isAddressAllowed(bookmark)) {
            holder.disabledOverlay.setVisibility(View.GONE);
            holder.container.setEnabled(true);
            holder.container.setAlpha(1f);
            holder.container.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBookmarkSelected(bookmark);
                }
            });
        } else {
            holder.container.setOnClickListener(null);
            holder.container.setEnabled(false);
            holder.disabledOverlay.setVisibility(View.VISIBLE);
            holder.container.setAlpha(.5f);
        }

    }

    /**
     * Returns true when no zip list is set or it is empty; otherwise only an exact match with the
     * postal code counts. Example: allowed zips 1010 and 1020 accept postal code 1020 and reject
     * 1030.
     */
    private boolean isAddressAllowed(Address address) {
        if (allowedZips != null && !allowedZips.isEmpty()) {
            for (AllowedZip allowedZip : allowedZips) {
                if (allowedZip.getZip().equals(address.getPostalCode())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);
        BookmarkViewHolder holder = new BookmarkViewHolder(view);
        // Outside edit mode the menu button is hidden, so a row can only be selected.
        if (editMode) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }
        return holder;
    }

    /**
     * Returns the removed bookmark; an index outside the list throws, as List.remove does.
     */
    public Bookmark removeBookmark(int position) {
        Bookmark removedBookmark = bookmarks.remove(position);
        if (position == 0) {
            // Removing the first item refreshes the whole list.
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
        return removedBookmark;
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, which the fragment turns on with
        // setHasStableIds.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return 1;
    }

}
