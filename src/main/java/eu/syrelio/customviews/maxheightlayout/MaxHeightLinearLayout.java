/*
 * Reads the height limit once, in the XML constructor, and applies it by rewriting the height
 * measure spec before LinearLayout measures.
 */
package eu.syrelio.customviews.maxheightlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that grows with its content up to android:maxHeight (no limit when not set).
 */
public class MaxHeightLinearLayout extends LinearLayout {

    private final int maxHeight;

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // When the attribute is absent this gives 0, which onMeasure treats as no limit.
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // For example, with maxHeight 300: EXACTLY 500 or AT_MOST 500 gives AT_MOST 300,
            // AT_MOST 200 stays at 200, and UNSPECIFIED (as in a scroll view) gives 300. EXACTLY
            // becomes AT_MOST, so the layout can end up shorter than its parent asked.
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
