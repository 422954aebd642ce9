/*
 * Compound layout that inflates the driver info card into itself and fills it through a
 * DriverInfoViewHolder.
 */
package eu.syrelio.customviews.payment.driverinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.customviews.payment.driverinfo.DriverInfoViewHolder;

public class DriverInfoView extends LinearLayout {

    private DriverInfoViewHolder holder;

    public DriverInfoView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView();
    }

    private void initView() {

        View.inflate(getContext(), R.layout.custom_driver_info_view, this);

        holder = new DriverInfoViewHolder(this);
    }

    /**
     * Sets the name, makes the card visible, then starts loading the photo from imageUrl, passing
     * the icon_profile drawable as the second argument.
     */
    public void showDriver(String name, String imageUrl) {

        holder.nameView.setText(name);

        setVisibility(View.VISIBLE);

        holder.photoView.loadImage(imageUrl, R.drawable.icon_profile);
    }
}
