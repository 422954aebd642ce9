/*
 * Looks up every view of the paying screen once from the activity and keeps them in public final
 * fields for direct use. The activity's content view must already be set, because findViewById
 * returns null for ids it cannot find. A view whose type differs from its field's type causes a
 * ClassCastException during construction. With duplicate ids, the first matching view is taken.
 */
package eu.syrelio.features.payment.paying.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.CircleTaxiImageView;
import eu.syrelio.customviews.maxheightlayout.MaxHeightLinearLayout;
import eu.syrelio.customviews.payment.checkout.CheckoutView;
import eu.syrelio.customviews.payment.codeinput.CodeInputLayout;
import eu.syrelio.customviews.payment.driverinfo.DriverInfoView;
import eu.syrelio.customviews.payment.restamount.RestAmountView;
import eu.syrelio.customviews.payment.transactiondetails.TransactionDetailsView;

public class PayingViewHolder {
    public final ImageView cancelImage;
    public final LinearLayout searchContainer;
    public final CircleTaxiImageView searchImage;
    public final ImageView searchCircle;
    public final TextView searchTitle;
    public final TextView searchDescription;
    public final TransactionDetailsView transactionDetails;
    public final DriverInfoView driverInfo;
    public final RestAmountView restAmount;
    public final LinearLayout dataContainer;
    public final Button cancelButton;
    public final TextView paymentTitle;
    public final Button nextButton;
    public final CodeInputLayout codeInput;
    public final CheckoutView checkout;

    /**
     * Must run after setContentView, since every lookup searches the activity's current view
     * hierarchy.
     */
    public PayingViewHolder(Activity activity) {
        cancelImage = activity.findViewById(R.id.btCancelPayment);
        searchContainer = activity.findViewById(R.id.vgSearchPayment);
        searchImage = activity.findViewById(R.id.ivSearchImage);
        searchCircle = activity.findViewById(R.id.ivSearchCircle);
        searchTitle = activity.findViewById(R.id.tvSearchTitle);
        searchDescription = activity.findViewById(R.id.tvSearchDescription);
        transactionDetails = activity.findViewById(R.id.vgTransactionDetails);
        driverInfo = activity.findViewById(R.id.vgDriverInfo);
        restAmount = activity.findViewById(R.id.vgRestAmount);
        MaxHeightLinearLayout ratingLayout = activity.findViewById(R.id.vgRating);
        FrameLayout ratingFragmentContainer = activity.findViewById(R.id.vgRatingFragmentContainer);
        dataContainer = activity.findViewById(R.id.vgData);
        cancelButton = activity.findViewById(R.id.btCancel);
        paymentTitle = activity.findViewById(R.id.tvPaymentTitle);
        nextButton = activity.findViewById(R.id.btNext);
        codeInput = activity.findViewById(R.id.vgCodeInput);
        checkout = activity.findViewById(R.id.vgCheckout);
    }
}
