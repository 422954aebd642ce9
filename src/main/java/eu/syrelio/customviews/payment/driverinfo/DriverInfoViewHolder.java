/*
 * Looks up the driver card's photo and name widgets from an inflated view, so DriverInfoView can
 * set them directly.
 */
package eu.syrelio.customviews.payment.driverinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.imageview.CircleTaxiImageView;

public class DriverInfoViewHolder {

    public final CircleTaxiImageView photoView;
    public final TextView nameView;

    public DriverInfoViewHolder(View itemView) {

        final LinearLayout itemFrame = (LinearLayout) itemView.findViewById(R.id.vgDriverInfo);
        // The photo is cast to CircleTaxiImageView, so the layout must declare that class for this
        // id.
        photoView = (CircleTaxiImageView) itemView.findViewById(R.id.vgDriverImage);
        nameView = (TextView) itemView.findViewById(R.id.tvDriverName);
    }
}
