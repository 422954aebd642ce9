/*
 * Builds one button per tip value and keeps the buttons and their values in two index-aligned
 * lists. Selection works by value across the whole row. Selecting has no effect until setTipsData
 * has run, and each rebuild leaves every button unselected. The listener is read at click time, so
 * it may be set before or after the data.
 */
package eu.syrelio.customviews.payment.tipsbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tip choices, one TipsButtonView2 per percentage. Tapping a choice selects it alone and
 * reports its value; setDefaultValue selects without reporting.
 */
public class TipsButtonView extends LinearLayout {

    /**
     * buttons.get(i) shows values.get(i); the two lists are always cleared and filled together.
     */
    private final List<TipsButtonView2> buttons = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();
    private OnValueChangedListener listener;

    public TipsButtonView(Context context) {
        super(context);
    }

    public TipsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsButtonValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the choices with one button per value, in the given order.
     */
    public void setTipsData(List<Integer> tipOptions) {
        removeAllViews();
        buttons.clear();
        values.clear();
        for (Integer value : tipOptions) {
            TipsButtonView2 button = new TipsButtonView2(getContext());
            button.setTipValue(value);
            button.setSelected(false);
            // The row is selected before the listener runs, so the listener sees the new selection
            // already shown.
            button.setOnClickListener(v -> {
                select(value);
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            });
            buttons.add(button);
            values.add(value);
            // A width of 0 with weight 1 gives every button an equal share of the row.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setDefaultValue(int value) {
        select(value);
    }

    private void select(int value) {
        for (int i = 0; i < buttons.size(); i++) {
            // The Integer is unboxed against the int, so values compare by number. A value that is
            // not in the list deselects every button, and duplicate values are selected together.
            buttons.get(i).setSelected(values.get(i) == value);
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
