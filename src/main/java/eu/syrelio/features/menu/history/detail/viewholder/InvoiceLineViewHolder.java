/*
 * Looks up the title and amount TextViews of one inflated row once, so callers can set them
 * without repeated lookups.
 */
package eu.syrelio.features.menu.history.detail.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class InvoiceLineViewHolder {

    public final TextView title;
    public final TextView amount;

    public InvoiceLineViewHolder(View itemView) {
        RelativeLayout layout = itemView.findViewById(R.id.vgLayout);
        title = itemView.findViewById(R.id.tvTitle);
        amount = itemView.findViewById(R.id.tvAmount);
    }
}
