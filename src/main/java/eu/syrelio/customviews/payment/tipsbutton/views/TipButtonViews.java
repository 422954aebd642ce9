/*
 * Looks up one tip button's views inside the given view and keeps them, so callers can set its
 * background, percent and subtitle without repeated findViewById calls.
 */
package eu.syrelio.customviews.payment.tipsbutton.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class TipButtonViews {
    public final FrameLayout background;
    public final TextView percent, subtitle;

    public TipButtonViews(View view) {
        this.background = view.findViewById(R.id.vgTipBackground);
        LinearLayout tip = view.findViewById(R.id.vgTip);

        this.percent = view.findViewById(R.id.tvPercent);
        this.subtitle = view.findViewById(R.id.tvSubtitle);
    }
}
