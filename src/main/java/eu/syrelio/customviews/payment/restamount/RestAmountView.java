/*
 * Compound layout showing an outstanding amount with its currency symbol, an optional title and
 * message, and an OK button whose listener the caller supplies.
 */
package eu.syrelio.customviews.payment.restamount;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.process.RestAmount;
import eu.syrelio.common.CurrencyFormat;
import eu.syrelio.customviews.payment.restamount.view.RestAmountViewHolder;

public class RestAmountView extends LinearLayout {
    
    private RestAmountViewHolder holder;

    public RestAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.custom_rest_amount, this);

        holder = new RestAmountViewHolder(this);
    }

    /**
     * The currency symbol and amount are always rewritten. Title and message are set only when
     * non-empty, so null or empty values leave whatever the view already showed. The message view
     * is made visible only when a message is present.
     */
    public void bindRestAmount(String currencyCode, RestAmount restAmount) {
        holder.currencyView.setText(CurrencyFormat.safeCurrencySymbol(currencyCode));
        holder.restAmountView.setText(CurrencyFormat.formatCurrency(
                currencyCode,
                restAmount.getAmount(),
                true
        ));

        if (!TextUtils.isEmpty(restAmount.getTitle())) {
            holder.titleView.setText(restAmount.getTitle());
        }
        if (!TextUtils.isEmpty(restAmount.getMessage())) {
            holder.messageView.setText(restAmount.getMessage());
            holder.messageView.setVisibility(VISIBLE);
        }
    }

    public void setOnOkClickListener(OnClickListener listener) {
        holder.okButton.setOnClickListener(listener);
    }
}
