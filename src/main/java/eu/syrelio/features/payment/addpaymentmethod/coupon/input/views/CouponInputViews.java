/*
 * Looks up the coupon-entry screen's child views from an inflated container once. It exposes the
 * scan button, form container and no-permission text as final fields, so callers skip repeated
 * findViewById calls.
 */
package eu.syrelio.features.payment.addpaymentmethod.coupon.input.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class CouponInputViews {

    public final Button scanButton;
    public final FrameLayout formLayout;
    public final TextView noPermissionView;

    /**
     * The container must be the coupon input layout, because findViewById returns null for any id
     * it lacks.
     */
    public CouponInputViews(View containerView) {
        TextView descriptionText = containerView.findViewById(R.id.tvDescriptionText);
        formLayout = containerView.findViewById(R.id.vgForm);
        scanButton = containerView.findViewById(R.id.btScan);
        FrameLayout scannerLayout = containerView.findViewById(R.id.vgScanner);
        noPermissionView = containerView.findViewById(R.id.tvNoPermission);
    }

}
