/*
 * Resolves the views of the order detail layout once, in the constructor, and exposes them as
 * public final fields. It holds no logic: callers set text, images and visibility directly on
 * these fields. The fields are final and assigned only here, so each holder stays tied to the one
 * view tree it was built from. A new inflation needs a new holder.
 */
package eu.syrelio.features.menu.history.detail.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.CircleTaxiImageView;
import eu.syrelio.features.menu.history.AddressView;

public class DetailViewHolder {

    /**
     * State views: the progress bar, the error frame and the content root. Each is a separate
     * field, so callers can switch their visibility independently.
     */
    public final FrameLayout errorView;
    public final ProgressBar progressBar;
    public final LinearLayout rootLayout;
    public final LinearLayout startDepartureLayout;


    /**
     * The dots image is held apart from startAddressLayout, so it can be shown or hidden without
     * touching the address row.
     */
    public final LinearLayout startAddressLayout;
    public final ImageView startAddressDots;

    public final LinearLayout distanceTimeLayout;


    public final LinearLayout destinationAddressLayout;

    public final RelativeLayout canceledLayout;


    /**
     * Payment-area containers plus a plain View. Their children are not looked up by this holder.
     */
    public final LinearLayout invoiceLines;
    public final View paymentLine;
    public final LinearLayout paymentInstrumentsContainer;
    public final LinearLayout taxLines;

    /**
     * Bound to R.id.tvSectionTitle, the same id the history list header reads. findViewById
     * searches only itemView's subtree, so the two lookups do not interfere.
     */
    public final TextView sectionTitle;



    public final LinearLayout ratingLayout;
    public final LinearLayout ratingItems;
    public final AddressView departureAddress;
    public final TextView departureTime;
    public final TextView durationText;
    public final TextView distanceText;
    public final AddressView destinationAddress;
    public final TextView destinationTime;
    public final TextView subtotalText;
    public final TextView subtotalValue;
    public final TextView voucherText;
    public final TextView voucherValue;
    /**
     * This is a different field from paymentInstrumentsContainer: it binds
     * R.id.vgPaymentInstruments, while the other binds R.id.vgPaymentInstrumentsContainer.
     */
    public final LinearLayout paymentInstruments;
    public final RelativeLayout driverLayout;
    /**
     * Typed as CircleTaxiImageView, so the layout must declare that class for this id. A plain
     * ImageView there would fail the cast.
     */
    public final CircleTaxiImageView driverImage;
    public final TextView driverName;
    public final TextView driverInfo;
    public final ImageView favoriteDriverImage;
    /**
     * The three action entries are typed as TextView, not Button, so click listeners and labels
     * are set on them as plain views.
     */
    public final TextView customerServiceButton;
    public final TextView requestInvoiceButton;
    public final TextView helpButton;

    /**
     * Each findViewById call infers its return type from the field it is assigned to. An id whose
     * view has a different class throws ClassCastException here. An id missing from itemView's
     * tree leaves the field null.
     */
    public DetailViewHolder(View itemView) {
        progressBar = itemView.findViewById(R.id.progressLoading);
        errorView = itemView.findViewById(R.id.vgError);
        rootLayout = itemView.findViewById(R.id.rootLayout);
        startDepartureLayout = itemView.findViewById(R.id.vgStartDeparture);
        LinearLayout departureAndDestinationLayout = itemView.findViewById(R.id.vgDepartureAndDestination);
        startAddressLayout = itemView.findViewById(R.id.vgStartAddress);
        startAddressDots = itemView.findViewById(R.id.ivStartAddressDots);
        ImageView departureIcon = itemView.findViewById(R.id.ivDeparture);
        departureAddress = itemView.findViewById(R.id.departure);
        departureTime = itemView.findViewById(R.id.tvDepartureTime);
        distanceTimeLayout = itemView.findViewById(R.id.vgDistanceTime);
        durationText = itemView.findViewById(R.id.tvDuration);
        distanceText = itemView.findViewById(R.id.tvDistance);
        destinationAddressLayout = itemView.findViewById(R.id.vgDestinationAddress);
        ImageView destinationIcon = itemView.findViewById(R.id.ivDestination);
        destinationAddress = itemView.findViewById(R.id.destination);
        destinationTime = itemView.findViewById(R.id.tvDestinationTime);
        canceledLayout = itemView.findViewById(R.id.vgCanceled);
        ImageView canceledIcon = itemView.findViewById(R.id.ivCanceled);
        TextView canceledText = itemView.findViewById(R.id.tvCanceled);
        paymentInstrumentsContainer = itemView.findViewById(R.id.vgPaymentInstrumentsContainer);

        paymentLine = itemView.findViewById(R.id.vgPaymentLine);
        invoiceLines = itemView.findViewById(R.id.vgInvoiceLines);
        taxLines = itemView.findViewById(R.id.vgTaxLines);
        RelativeLayout subtotalAndVoucherLayout = itemView.findViewById(R.id.vgSubtotalAndVoucher);
        subtotalText = itemView.findViewById(R.id.tvSubtotalText);
        subtotalValue = itemView.findViewById(R.id.tvSubtotalValue);
        voucherText = itemView.findViewById(R.id.tvVoucherText);
        voucherValue = itemView.findViewById(R.id.tvVoucherValue);
        paymentInstruments = itemView.findViewById(R.id.vgPaymentInstruments);

        sectionTitle = itemView.findViewById(R.id.tvSectionTitle);
        driverLayout = itemView.findViewById(R.id.vgDriver);
        driverImage = itemView.findViewById(R.id.ivDriver);
        driverName = itemView.findViewById(R.id.tvDriver);
        driverInfo = itemView.findViewById(R.id.tvInfo);
        favoriteDriverImage = itemView.findViewById(R.id.ivFavoriteDriver);
        ratingLayout = itemView.findViewById(R.id.vgRating);
        ratingItems = itemView.findViewById(R.id.vgRatingItems);
        customerServiceButton = itemView.findViewById(R.id.btnCustomerService);
        requestInvoiceButton = itemView.findViewById(R.id.btnRequestInvoice);
        helpButton = itemView.findViewById(R.id.btnHelp);
    }
}
