/*
 * RecyclerView row holder for one payment method type. The constructor looks up the row container,
 * its icon and its title once from the item view, so binding code can reach them through the final
 * fields without repeating id lookups.
 */
package eu.syrelio.features.payment.addpaymentmethod.list.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;

public class PaymentMethodTypeViewHolder extends RecyclerView.ViewHolder {

    public final View container;
    public final TaxiImageView icon;
    public final TextView title;

    public PaymentMethodTypeViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.vgPaymentMethod);
        icon = itemView.findViewById(R.id.ivIcon);
        LinearLayout titleText = itemView.findViewById(R.id.vgTitleText);
        title = itemView.findViewById(R.id.tvTitle);
        TextView subtitle = itemView.findViewById(R.id.tvSubtitle);
    }

}
