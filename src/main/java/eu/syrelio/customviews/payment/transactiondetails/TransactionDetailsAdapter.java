/*
 * Feeds a RecyclerView with one row per TransactionDetail, showing the steps of a payment
 * transaction. Rows are inflated from item_transaction_details and bound by state: a check mark
 * and black text for completed, grey text for pending, and a spinner with accent-coloured text for
 * in progress. The list starts empty and is replaced as a whole through setDetails, which redraws
 * every row.
 */
package eu.syrelio.customviews.payment.transactiondetails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.process.TransactionDetail;
import eu.syrelio.customviews.payment.transactiondetails.holders.TransactionDetailViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailsAdapter extends RecyclerView.Adapter<TransactionDetailViewHolder> {
    private Context context;
    private List<TransactionDetail> details;

    public TransactionDetailsAdapter(Context context) {
        this.context = context;
        this.details = new ArrayList<>();
    }

    @Override
    public TransactionDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_transaction_details, parent, false);

        return new TransactionDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionDetailViewHolder holder, int position) {
        TransactionDetail detail = details.get(holder.getAdapterPosition());

        holder.title.setText(detail.getTitle());

        // Both indicators are hidden first because recycled holders keep the visibility set for an
        // earlier row; only the branch below may show one again.
        holder.check.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);

        // The state checks run in this order, so a detail that reports several states is drawn by
        // the first one that matches.
        if (detail.isCompleted()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.BLACK);
        }
        else if (detail.isPending()) {
            holder.title.setTextColor(Color.GRAY);
        }
        else if (detail.isInProgress()) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
    }

    public void setDetails(List<TransactionDetail> details) {
        // The caller's list is kept as given, not copied, and it must not be null because
        // getItemCount reads its size.
        this.details = details;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
}
