/*
 * Finds the RecyclerView with id list inside the given view and keeps it, so
 * TransactionDetailsView can configure it after inflating its layout.
 */
package eu.syrelio.customviews.payment.transactiondetails.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class TransactionDetailListHolder {
    public final RecyclerView list;

    public TransactionDetailListHolder(View view) {
        this.list = view.findViewById(R.id.list);
    }
}
