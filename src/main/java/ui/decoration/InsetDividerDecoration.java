/*
 * Reserves a strip below every list item except the last and paints it as a solid divider in the
 * given color. Heights and insets are given in dp and converted to pixels with the display
 * density. getItemOffsets makes the space, and onDraw fills it under each visible child.
 */
package ui.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} that draws a divider between list
 * items.
 * <p>
 * The divider has a default height of 1dp, and can be inset relative to its containing parent view.
 */
public class InsetDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint dividerPaint = new Paint();

    private DisplayMetrics displayMetrics;
    private int leftInset;
    private int rightInset;

    public InsetDividerDecoration(Resources resources, int dividerColor) {
        this(resources, dividerColor, 1);
    }

    public InsetDividerDecoration(Resources resources, int dividerColor, float dividerHeight) {
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);

        displayMetrics = resources.getDisplayMetrics();
        // Converted once and truncated: at density 1.5, a 1dp divider becomes 1.5px and is stored
        // as 1.
        this.dividerHeight = (int) dpToPx(dividerHeight);
    }

    private float dpToPx(float dp) {
        // Applying DIP to 1 gives the pixels per dp, that is the density, which is then multiplied
        // by dp.
        return dp * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
    }

    private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        final int itemCount = state.getItemCount();
        // A child without an adapter position gets -1 here and is treated as not last.
        final int itemPosition = parent.getChildAdapterPosition(view);
        return itemPosition == itemCount - 1;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastItem(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View view = parent.getChildAt(childIndex);
            if (!isLastItem(view, parent, state)) {
                // Translation is added so dividers move with items while they animate, and the
                // insets shorten the bar from each side.
                canvas.drawRect(
                        view.getLeft() + view.getTranslationX() + leftInset,
                        view.getBottom() + view.getTranslationY(),
                        view.getRight() - rightInset + view.getTranslationX(),
                        view.getBottom() + view.getTranslationY() + dividerHeight, dividerPaint);
            }
        }
    }

    public void setInsets(int leftInsetDp, int rightInsetDp) {
        // Stored in pixels. Nothing is redrawn here, so new insets appear on the next draw.
        leftInset = (int) dpToPx(leftInsetDp);
        rightInset = (int) dpToPx(rightInsetDp);
    }
}
