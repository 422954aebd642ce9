/*
 * Finds the rest-amount layout's title, message, currency, amount and OK button once and exposes
 * them as final fields for RestAmountView. A missing id leaves the matching field null.
 */
package eu.syrelio.customviews.payment.restamount.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class RestAmountViewHolder {
    public final TextView titleView;
    public final TextView messageView;

    public final TextView currencyView;
    public final TextView restAmountView;
    public final Button okButton;

    public RestAmountViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        messageView = (TextView) view.findViewById(R.id.tvMessage);
        currencyView = (TextView) view.findViewById(R.id.tvCurrency);
        restAmountView = (TextView) view.findViewById(R.id.tvRestAmount);
        okButton = (Button) view.findViewById(R.id.btOK);
    }
}
