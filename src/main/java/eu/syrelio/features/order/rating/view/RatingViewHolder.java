/*
 * Looks up the rating panel's description text, rating container and send button once from an
 * inflated view. It keeps them in final fields so callers skip repeated findViewById lookups.
 */
package eu.syrelio.features.order.rating.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class RatingViewHolder {
    public final Button sendButton;
    public final LinearLayout ratingContainer;
    public final TextView description;

    public RatingViewHolder(View ratingView) {
        description = ratingView.findViewById(R.id.tvDescription);
        ratingContainer = ratingView.findViewById(R.id.vgRating);
        sendButton = ratingView.findViewById(R.id.btSendRating);
    }
}
