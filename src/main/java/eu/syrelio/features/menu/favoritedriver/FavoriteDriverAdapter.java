/*
 * Shows favorite drivers as RecyclerView rows and reports edit or delete picks from each row's
 * popup menu to one listener. Lists go in through submitList, and DriverDiffCallback compares old
 * and new drivers by id and hash code to work out row changes. As a sticky-header item provider,
 * it also gives the group name of any row wrapped in an OrderGroup for the section header.
 */
package eu.syrelio.features.menu.favoritedriver;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.FavoriteDriver;
import eu.syrelio.api.model.OrderGroup;
import eu.syrelio.common.StringBuilderExtKt;
import eu.syrelio.common.ui.StickyHeaderDecoration;

public class FavoriteDriverAdapter extends ListAdapter<FavoriteDriver, FavoriteDriverViewHolder>
        implements StickyHeaderDecoration.ItemProvider<OrderGroup> {

    /**
     * Read only when a popup menu item is picked, so setListener must be called before the user
     * can open a menu.
     */
    private FavoriteDriverListener listener;


    public FavoriteDriverAdapter() {
        super(new DriverDiffCallback());
    }

    /**
     * Wraps the driver's group name in a throwaway OrderGroup so the header can show the group of
     * the row at position. Returns null when the lookup throws IndexOutOfBoundsException (position -1 for the first row).
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public OrderGroup getItem2(int position) {
        try {
            //filter on names in section header
            final OrderGroup dummyGroup = new OrderGroup();
            dummyGroup.setTitle(getItem(position).getGroupName());
            return dummyGroup;
        } catch (IndexOutOfBoundsException ignored) {
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final FavoriteDriverViewHolder root, final int position) {
        final FavoriteDriver driver = getItem(position);
        final StringBuilder sb = new StringBuilder();
        // Title is built from name and nickname with the bullet as separator.
        StringBuilderExtKt.concatenateStrings(sb, "•", driver.getName(), driver.getNickname());
        root.title.setText(sb.toString());
        root.subtitle.setText(driver.getDescription());
        // Holders are recycled, so both branches set visibility: a row without an image hides the
        // icon, and the next row with one shows it again.
        if (TextUtils.isEmpty(driver.getImageUrl()))
            root.icon.setVisibility(View.GONE);
        else {
            root.icon.setVisibility(View.VISIBLE);
            root.icon.loadImage(driver.getImageUrl(), 0);
        }
        // The popup is built fresh on each click and captures the driver bound here, so the edit
        // or delete acts on the row's current item.
        root.anchorButton.setOnClickListener(view -> {
            final PopupMenu popup = new PopupMenu(view.getContext(), view);
            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.action_edit:
                        listener.onEdit(driver);
                        return true;
                    case R.id.action_delete:
                        listener.onDelete(driver);
                        return true;
                    default:
                        return false;
                }
            });
            popup.getMenuInflater().inflate(R.menu.menu_favorite_driver, popup.getMenu());
            popup.show();
        });
    }

    @Override
    public FavoriteDriverViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_driver, parent, false);
        return new FavoriteDriverViewHolder(itemView);
    }

    public void setListener(FavoriteDriverListener listener) {
        this.listener = listener;
    }

    public interface FavoriteDriverListener {
        void onEdit(FavoriteDriver driver);
        void onDelete(FavoriteDriver driver);
    }

    /**
     * Drives ListAdapter's background diff: identity decides whether a row moved or is new, and
     * content decides whether a kept row is rebound.
     */
    private static class DriverDiffCallback extends DiffUtil.ItemCallback<FavoriteDriver> {


        @Override
        public boolean areItemsTheSame(final FavoriteDriver oldItem, final FavoriteDriver newItem) {
            // Ids match case-insensitively; a driver with a null id never matches anything, so it
            // counts as removed and re-added on every submitted list.
            return oldItem.getId() != null && oldItem.getId().equalsIgnoreCase(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(final FavoriteDriver oldItem, final FavoriteDriver newItem) {
            // Relies on FavoriteDriver's hashCode; equal hashes mean the row is not rebound.
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

}
