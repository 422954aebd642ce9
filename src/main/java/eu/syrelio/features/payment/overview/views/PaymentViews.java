/*
 * View bundle for the payment settings screen, whose public final fields callers use directly. The
 * fields group into content versus error with its retry button, the payment method list with
 * progress and empty text, a second list of saved methods with its own progress and empty text,
 * and the tips area with round-up switch and info text.
 */
package eu.syrelio.features.payment.overview.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.payment.tipsbutton.TipsButtonView;

/**
 * Looks up the payment settings screen views once from the fragment root.
 */
public class PaymentViews {

    public final View contentLayout;
    public final View errorLayout;
    public final View retryButton;

    public final RecyclerView methodList;
    public final View methodsProgress;
    public final TextView emptyMethodsText;

    /**
     * The saved methods are found through the voucher ids, so a layout must keep those ids for
     * this area.
     */
    public final View savedMethodsLayout;
    public final RecyclerView savedMethodList;
    public final View savedMethodsProgress;
    public final TextView savedMethodsEmptyText;

    public final View tipsLayout;
    public final TipsButtonView tipsButton;
    public final CompoundButton roundUpSwitch;
    public final TextView infoText;

    /**
     * An id missing from the root's layout leaves its field null; nothing here checks for that.
     */
    public PaymentViews(View root) {
        contentLayout = root.findViewById(R.id.vgPaymentContent);
        errorLayout = root.findViewById(R.id.vgError);
        retryButton = root.findViewById(R.id.btReload);

        methodList = root.findViewById(R.id.listPaymentMethods);
        methodsProgress = root.findViewById(R.id.progressPaymentMethods);
        emptyMethodsText = root.findViewById(R.id.tvNoPaymentMethods);

        savedMethodsLayout = root.findViewById(R.id.vgVouchers);
        savedMethodList = root.findViewById(R.id.listVouchers);
        savedMethodsProgress = root.findViewById(R.id.progressVouchers);
        savedMethodsEmptyText = root.findViewById(R.id.tvNoVouchers);

        tipsLayout = root.findViewById(R.id.vgTips);
        tipsButton = root.findViewById(R.id.vgTipsButtonView);
        roundUpSwitch = root.findViewById(R.id.switchRoundUp);
        infoText = root.findViewById(R.id.tvInfo);
    }
}
