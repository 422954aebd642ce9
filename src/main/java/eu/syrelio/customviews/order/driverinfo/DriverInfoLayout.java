/*
 * Horizontal view that inflates the driver card layout and fills its plate, name, car text and
 * action buttons from a DriverInfo. Call and message taps go to a settable DriverInfoCallback. The
 * callback is read at tap time, so taps before setCallback do nothing and the callback can be
 * swapped later. bindDriver can be called again to rebind, because it sets every field and
 * visibility each time. The favorite button only shows the selected state; no click listener is
 * set on it here.
 */
package eu.syrelio.customviews.order.driverinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.extensions.StringExtensionsKt;

public class DriverInfoLayout extends LinearLayout {

    private TextView licensePlateView;
    private TextView nameView;
    private TextView infoView;

    private View favoriteButton;
    private View callButton;
    private View messageButton;

    public DriverInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // Inflating with this view as the root attaches the children directly to it, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.custom_driver_info_layout, this);

        licensePlateView = findViewById(R.id.license_plate);
        nameView = findViewById(R.id.name);
        infoView = findViewById(R.id.info);

        callButton = findViewById(R.id.action_call);
        messageButton = findViewById(R.id.action_message);
        favoriteButton = findViewById(R.id.action_favorite);

        callButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallClicked();
            }
        });
        messageButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onMessageClicked();
            }
        });
    }

    public void bindDriver(DriverInfo info) {
        licensePlateView.setText(info.getLicensePlate());
        // Each text view is hidden when its text fails isNotNullOrEmpty, so empty rows take no
        // space.
        licensePlateView.setVisibility(StringExtensionsKt.isNotNullOrEmpty(info.getLicensePlate()) ? View.VISIBLE : View.GONE);
        // Headquarter and name are combined by joinNonEmpty into one line.
        String name = StringExtensionsKt.joinNonEmpty(info.getHeadquarter(), info.getName());
        nameView.setText(name);
        nameView.setVisibility(StringExtensionsKt.isNotNullOrEmpty(name) ? View.VISIBLE : View.GONE);

        // info.getCar() must not be null, because its color and make are read right away.
        final CarInfo car = info.getCar();
        String carInfo = StringExtensionsKt.joinNonEmpty(car.getColor(), car.getMake());
        infoView.setText(carInfo);
        infoView.setVisibility(StringExtensionsKt.isNotNullOrEmpty(carInfo) ? View.VISIBLE : View.GONE);

        favoriteButton.setSelected(info.isFavorite());
        // The call and message buttons appear only when the driver permits the action, so their
        // callbacks cannot fire otherwise.
        callButton.setVisibility(info.getCanCall() ? View.VISIBLE : View.GONE);
        messageButton.setVisibility(info.getCanMessage() ? View.VISIBLE : View.GONE);
    }

    public interface DriverInfoCallback {
        void onMessageClicked();
        void onCallClicked();
    }

    private DriverInfoCallback callback;

    public DriverInfoCallback getCallback() {
        return callback;
    }

    public void setCallback(DriverInfoCallback callback) {
        this.callback = callback;
    }
}
