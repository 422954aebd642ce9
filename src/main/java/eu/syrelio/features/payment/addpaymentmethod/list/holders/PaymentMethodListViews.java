/*
 * Holds the views of a payment method list layout, each looked up once by id from the layout
 * passed to the constructor: an image, title and subtitle texts, a progress bar and the
 * RecyclerView listing the payment methods.
 */
package eu.syrelio.features.payment.addpaymentmethod.list.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class PaymentMethodListViews {

    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final ProgressBar progress;
    public final RecyclerView paymentMethods;

    public PaymentMethodListViews(View layout) {
        image = layout.findViewById(R.id.ivImage);
        title = layout.findViewById(R.id.tvTitle);
        subtitle = layout.findViewById(R.id.tvSubtitle);
        progress = layout.findViewById(R.id.progress);
        paymentMethods = layout.findViewById(R.id.listPaymentMethods);
    }

}
