/*
 * Holds the widgets of one order row in the history list, each found once from the row view in the
 * constructor. Binding a recycled row can then set text, images, address views and buttons through
 * the fields without searching the view tree again.
 */
package eu.syrelio.features.menu.history.list.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.CircleTaxiImageView;
import eu.syrelio.features.menu.history.AddressView;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout orderLayout;
    public final CircleTaxiImageView driverImage;
    public final TextView titleText;
    public final TextView amountText;
    public final TextView infoText;

    public final LinearLayout startAddressLayout;
    public final ImageView startAddressDots;
    public final AddressView departureView;

    public final AddressView destinationView;
    public final View addressDivider;

    public final LinearLayout destinationAddressLayout;

    public final LinearLayout itemOptionsLayout;
    public final Button stornoButton;
    public final Button detailsButton;

    public OrderViewHolder(View view) {
        // The base class keeps the row view as itemView. RecyclerView reuses this holder for other
        // orders, so values set on these widgets stay until the next bind overwrites them.
        super(view);

        // Each findViewById result is cast to the type of the field that stores it. If the
        // layout's widget with that id has another type, a ClassCastException is thrown when the
        // holder is created.
        orderLayout = view.findViewById(R.id.vgOrder);

        LinearLayout driverInfoLayout = view.findViewById(R.id.vgDriverInfo);
        FrameLayout imageLayout = view.findViewById(R.id.vgImage);
        driverImage = view.findViewById(R.id.ivDriver);
        titleText = view.findViewById(R.id.tvTitle);
        amountText = view.findViewById(R.id.tvAmount);
        infoText = view.findViewById(R.id.tvInfo);

        startAddressLayout = view.findViewById(R.id.vgStartAddress);
        startAddressDots = view.findViewById(R.id.ivStartAddressDots);
        ImageView startAddressImage = view.findViewById(R.id.ivDeparture);
        departureView = view.findViewById(R.id.departure);

        destinationView = view.findViewById(R.id.destination);
        addressDivider = view.findViewById(R.id.vgAddressDivider);

        destinationAddressLayout = view.findViewById(R.id.vgDestinationAddress);

        ImageView destinationAddressImage = view.findViewById(R.id.ivDestination);

        itemOptionsLayout = view.findViewById(R.id.vgItemOptions);
        // No listeners are set in this constructor.
        stornoButton = view.findViewById(R.id.btStorno);
        detailsButton = view.findViewById(R.id.btDetails);
    }
}
