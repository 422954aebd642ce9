/*
 * Holds the views of one favorite-driver row so a RecyclerView adapter can fill them on each bind
 * without looking them up again. The constructor finds each child by id in the inflated row; a
 * missing id leaves that final field null, and a view of another type makes its cast throw.
 */
package eu.syrelio.features.menu.favoritedriver;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.CircleTaxiImageView;

public class FavoriteDriverViewHolder extends RecyclerView.ViewHolder {

    public final CircleTaxiImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final ImageButton anchorButton;

    public FavoriteDriverViewHolder(View view) {
        super(view);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.vgFavoriteDriver);
        icon = (CircleTaxiImageView) view.findViewById(R.id.ivIcon);
        title = (TextView) view.findViewById(R.id.tvTitle);
        subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
        anchorButton = (ImageButton) view.findViewById(R.id.ivAnchorView);
    }
}
