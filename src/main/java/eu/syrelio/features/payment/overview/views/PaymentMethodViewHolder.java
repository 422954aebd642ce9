/*
 * RecyclerView holder for a payment method row; binding code reads its public final fields to set
 * icon, title, subtitle, limit, check mark and menu anchor.
 */
package eu.syrelio.features.payment.overview.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;

/**
 * Row holder for one payment method; the views are looked up once here.
 */
public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

    public final View itemLayout;
    public final TaxiImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView limitText;
    public final ImageView checkIcon;
    public final View menuAnchor;

    public PaymentMethodViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.vgPaymentMethod);
        iconView = itemView.findViewById(R.id.ivIcon);
        titleText = itemView.findViewById(R.id.tvTitle);
        subtitleText = itemView.findViewById(R.id.tvSubtitle);
        // Named for the limit but bound to the tvAmount view.
        limitText = itemView.findViewById(R.id.tvAmount);
        checkIcon = itemView.findViewById(R.id.ivCheck);
        menuAnchor = itemView.findViewById(R.id.ivAnchorView);
    }
}
