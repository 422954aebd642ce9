/*
 * Lists payment method types in a RecyclerView sorted by name, binds each row's title and icon,
 * and forwards row taps to one registered listener. setItems copies and sorts the given list and
 * redraws every row. The listener can be set before or after the items, because each click reads
 * it at the moment it happens.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.common.PaymentIconKt;
import eu.syrelio.features.payment.addpaymentmethod.list.holders.PaymentMethodTypeViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentMethodTypeAdapter extends RecyclerView.Adapter<PaymentMethodTypeViewHolder> {

    private OnPaymentMethodClickListener itemClickListener;

    private Context context;
    /**
     * Never null: it starts empty and is replaced by a sorted copy, so the caller's list is not
     * modified.
     */
    private List<PaymentMethodType> items;


    public PaymentMethodTypeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public PaymentMethodTypeViewHolder onCreateViewHolder(ViewGroup parent, int typeInt) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_method_type,
                parent, false);
        return new PaymentMethodTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentMethodTypeViewHolder holder, int position) {
        // Uses the bind position so the bound item matches the row.
        final PaymentMethodType type = items.get(position);
        holder.title.setText(type.getName());
        final String iconType = type.getIconType();
        PaymentIconKt.setPaymentIcon(holder.icon, iconType, type.getIconUrl());

        // The lambda captures the type rather than the position, so a tap reports the item that
        // was bound to this row.
        holder.container.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onPaymentMethodClick(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sorting uses String.compareTo, which is case-sensitive, so "Visa" comes before "card". A
     * type with a null name throws during the sort.
     */
    public void setItems(List<PaymentMethodType> settlementTypes) {
        items = new ArrayList<>(settlementTypes);
        Collections.sort(items, (s1, s2) -> s1.getName().compareTo(s2.getName()));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnPaymentMethodClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnPaymentMethodClickListener {
        void onPaymentMethodClick(PaymentMethodType t);
    }
}
