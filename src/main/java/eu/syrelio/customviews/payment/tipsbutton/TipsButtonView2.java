/*
 * Programmatically created tip option that shows a percentage label and recolors its text for the
 * selected state.
 */
package eu.syrelio.customviews.payment.tipsbutton;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.ColorUtils;
import eu.syrelio.customviews.payment.tipsbutton.views.TipButtonViews;

public class TipsButtonView2 extends LinearLayout {

    private int tipValue;

    private TipButtonViews holder;

    public TipsButtonView2(Context context) {

        super(context);

        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.custom_tips_button, this);

        holder = new TipButtonViews(this);

        // tipValue is still 0 here, so a new button starts with the no-percent label.
        setTipValue(tipValue);

        // In the layout editor preview only, this forces the unselected colors.
        if (isInEditMode()) {
            setSelected(false);
        }
    }

    @Override
    public void setSelected(boolean selected) {

        holder.background.setSelected(selected);

        // Unselected text is black, and selected text uses a color contrasting with the accent.
        // Alpha 0xDD (221 of 255, about 87%) is applied to the percent label and 0x99 (153 of 255,
        // 60%) to the subtitle.
        int textColor = Color.BLACK;

        if (selected) {
            // from theme
            textColor = ColorUtils.contrastColor(getResources().getColor(R.color.colorAccent));
        }

        holder.percent.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(textColor, 0xDD));
        holder.subtitle.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(textColor, 0x99));
    }

    public void setTipValue(int tipValue) {

        this.tipValue = tipValue;

        // A value of 0 shows the no-percent string; any other value is formatted into
        // payment_tip_percent, for example 10 gives that string filled with 10.
        String text = tipValue == 0 ? getContext().getString(R.string.tips_button_no_percent) : getContext().getString(R.string.payment_tip_percent, tipValue);

        holder.percent.setText(text);
    }
}
