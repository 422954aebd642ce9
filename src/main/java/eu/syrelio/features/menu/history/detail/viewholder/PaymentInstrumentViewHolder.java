/*
 * Caches the icon, title and amount views of one inflated row. Each public final field is resolved
 * once by findViewById and is null if the layout lacks that id.
 */
package eu.syrelio.features.menu.history.detail.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;

public class PaymentInstrumentViewHolder {

    public final TaxiImageView icon;
    public final TextView title;
    public final TextView amount;

    public PaymentInstrumentViewHolder(View itemView) {
        RelativeLayout layout = itemView.findViewById(R.id.vgLayout);
        icon = itemView.findViewById(R.id.ivPaymentInstrument);
        title = itemView.findViewById(R.id.tvTitle);
        amount = itemView.findViewById(R.id.tvAmount);
    }
}
