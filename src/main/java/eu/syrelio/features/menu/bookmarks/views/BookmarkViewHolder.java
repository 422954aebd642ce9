/*
 * Holds the views of one bookmark row, found once when the holder is created, so binding code sets
 * them directly through the public final fields.
 */
package eu.syrelio.features.menu.bookmarks.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;

/**
 * Row holder for one bookmark; the views are looked up once here.
 */
public class BookmarkViewHolder extends RecyclerView.ViewHolder {

    public final View container;
    public final TaxiImageView icon;
    public final TextView label;
    public final TextView address;
    public final TextView pickupHint;
    public final View menuButton;
    public final View disabledOverlay;

    /**
     * Each lookup runs once per holder; an id missing from the row layout leaves that field null.
     */
    public BookmarkViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.vgBookmark);
        icon = itemView.findViewById(R.id.ivIcon);
        label = itemView.findViewById(R.id.tvTitle);
        address = itemView.findViewById(R.id.tvSubtitle);
        pickupHint = itemView.findViewById(R.id.tvPickupHint);
        menuButton = itemView.findViewById(R.id.btMore);
        disabledOverlay = itemView.findViewById(R.id.tvNotAllowedZip);
    }
}
