/*
 * Holds one transaction detail row's title, progress spinner and check image, found once when the
 * row is created, so TransactionDetailsAdapter can rebind recycled rows without searching the view
 * tree again.
 */
package eu.syrelio.customviews.payment.transactiondetails.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class TransactionDetailViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ProgressBar progress;
    public final ImageView check;

    public TransactionDetailViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.tvTitle);
        this.progress = itemView.findViewById(R.id.progress);
        this.check = itemView.findViewById(R.id.ivCheck);
    }
}
