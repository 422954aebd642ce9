/*
 * Holds the RecyclerView and the empty-state TextView, each looked up once from a given inflated
 * view and exposed as a final field.
 */
package eu.syrelio.features.payment.methodselection.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class PaymentMethodViews {

    public final RecyclerView methodList;
    public final TextView emptyText;

    public PaymentMethodViews(View view) {
        methodList = view.findViewById(R.id.paymentMethodList);
        emptyText = view.findViewById(R.id.tvEmpty);
    }
}
