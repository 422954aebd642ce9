/*
 * Inflates custom_transaction_details into itself and shows the transaction steps in its
 * RecyclerView through a TransactionDetailsAdapter. init wires the list, divider, adapter and
 * layout manager once at construction. After that, setTransactionDetails only hands new data to
 * the adapter.
 */
package eu.syrelio.customviews.payment.transactiondetails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.process.TransactionDetail;
import eu.syrelio.customviews.payment.transactiondetails.holders.TransactionDetailListHolder;

import java.util.List;

public class TransactionDetailsView extends LinearLayout {
    private TransactionDetailsAdapter adapter;
    private TransactionDetailListHolder listHolder;

    public TransactionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // The layout must be inflated before the list holder is built, since the holder looks the
        // list up among these children and would otherwise get null.
        inflate(getContext(), R.layout.custom_transaction_details, this);
        adapter = new TransactionDetailsAdapter(getContext());

        listHolder = new TransactionDetailListHolder(this);

        // divider between the list rows
        ui.decoration.InsetDividerDecoration divider = new ui.decoration.InsetDividerDecoration(getResources(), ContextCompat.getColor(getContext(), R.color.list_divider));
        divider.setInsets(16, 0);

        listHolder.list.addItemDecoration(divider);

        listHolder.list.setAdapter(adapter);
        listHolder.list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setTransactionDetails(List<TransactionDetail> details) {
        // Replaces all shown rows at once; the adapter's setDetails decides how the list is kept.
        adapter.setDetails(details);
    }
}
