package eu.syrelio.customviews.payment.checkout.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.TaxiImageView;
import eu.syrelio.customviews.payment.tipsbutton.TipsButtonView;

/**
 * Looks up the checkout layout's child views once so callers avoid repeated findViewById calls.
 * Every id must exist under the given view; a missing id leaves that field null.
 */
public class CheckoutViewHolder {

    public final TextView tvCurrency;
    public final TextView tvSumTotal;
    public final TextView tvSumDescription;
    public final TipsButtonView vgTips;
    public final SwitchCompat switchRoundUp;
    public final LinearLayout vgCoupons;
    public final TextView tvSelectedCouponAmount;
    public final LinearLayout vgPaymentMethods;
    public final TextView tvSelectedPaymentMethod;
    public final TaxiImageView ivSelectedPaymentMethod;
    public final LinearLayout vgPaymentMethodFields;
    public final Button btOrder;

    public CheckoutViewHolder(View itemView) {

        tvCurrency = (TextView) itemView.findViewById(R.id.tvCurrency);
        tvSumTotal = (TextView) itemView.findViewById(R.id.tvSumTotal);
        tvSumDescription = (TextView) itemView.findViewById(R.id.tvSumDescription);
        // The casts require the layout to declare each id with the matching widget type, otherwise
        // building the holder throws ClassCastException.
        vgTips = (TipsButtonView) itemView.findViewById(R.id.vgTips);
        switchRoundUp = (SwitchCompat) itemView.findViewById(R.id.switchRoundUp);

        vgCoupons = (LinearLayout) itemView.findViewById(R.id.vgCoupons);
        tvSelectedCouponAmount = (TextView) itemView.findViewById(R.id.tvSelectedCouponAmount);

        vgPaymentMethods = (LinearLayout) itemView.findViewById(R.id.vgPaymentMethods);
        tvSelectedPaymentMethod = (TextView) itemView.findViewById(R.id.tvSelectedPaymentMethod);
        ivSelectedPaymentMethod = (TaxiImageView) itemView.findViewById(R.id.ivSelectedPaymentMethod);

        vgPaymentMethodFields = (LinearLayout) itemView.findViewById(R.id.vgPaymentMethodFields);

        btOrder = (Button) itemView.findViewById(R.id.btOrder);
    }
}
