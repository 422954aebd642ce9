/*
 * Resolves the checkout layout's widgets once, so other code reaches them through final fields
 * instead of repeated lookups. The constructor needs a view whose hierarchy already contains these
 * ids. findViewById returns null for a missing id, and a widget of a different class makes its
 * cast throw ClassCastException.
 */
package eu.syrelio.customviews.payment.checkout.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;
import eu.syrelio.customviews.payment.tipsbutton.TipsButtonView;

public class CheckoutViewHolder {

    public final TextView currencyView;
    public final TextView totalView;
    public final TextView descriptionView;
    public final TipsButtonView tipsButton;
    public final SwitchCompat roundUpSwitch;
    public final LinearLayout couponsLayout;
    public final TextView selectedCouponAmountView;
    public final LinearLayout paymentMethodsLayout;
    public final TextView selectedPaymentMethodView;
    public final TaxiImageView selectedPaymentMethodImage;
    public final LinearLayout paymentFieldsLayout;
    public final Button orderButton;

    /**
     * findViewById searches itemView and its whole subtree, so itemView can be the inflated root
     * or any ancestor of the checkout widgets.
     */
    public CheckoutViewHolder(View itemView) {

        currencyView = (TextView) itemView.findViewById(R.id.tvCurrency);
        totalView = (TextView) itemView.findViewById(R.id.tvSumTotal);
        descriptionView = (TextView) itemView.findViewById(R.id.tvSumDescription);
        // The tips row must be declared as a TipsButtonView and the selected method's icon as a
        // TaxiImageView, because both casts depend on those exact classes.
        tipsButton = (TipsButtonView) itemView.findViewById(R.id.vgTips);
        roundUpSwitch = (SwitchCompat) itemView.findViewById(R.id.switchRoundUp);

        couponsLayout = (LinearLayout) itemView.findViewById(R.id.vgCoupons);
        selectedCouponAmountView = (TextView) itemView.findViewById(R.id.tvSelectedCouponAmount);

        paymentMethodsLayout = (LinearLayout) itemView.findViewById(R.id.vgPaymentMethods);
        selectedPaymentMethodView = (TextView) itemView.findViewById(R.id.tvSelectedPaymentMethod);
        selectedPaymentMethodImage = (TaxiImageView) itemView.findViewById(R.id.ivSelectedPaymentMethod);

        paymentFieldsLayout = (LinearLayout) itemView.findViewById(R.id.vgPaymentMethodFields);

        orderButton = (Button) itemView.findViewById(R.id.btOrder);
    }
}
