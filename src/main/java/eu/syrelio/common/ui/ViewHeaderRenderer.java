/*
 * Renders every sticky header with one shared View. Subclasses bind an item into that view, and
 * this class measures it, lays it out and draws it onto the decoration's canvas.
 */
package eu.syrelio.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHeaderRenderer<T> implements StickyHeaderDecoration.HeaderRenderer<T> {

    private final View headerView;

    public ViewHeaderRenderer(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void draw(Canvas c, Rect headerBounds, T t, float alpha) {
        headerView.setAlpha(alpha);

        bindView(headerView, t);

        // Binding may request a new layout, so the view is measured and laid out at exactly the
        // header bounds until no layout is pending.
        while (headerView.isLayoutRequested()) {
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(headerBounds.width(), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(headerBounds.height(), View.MeasureSpec.EXACTLY);

            headerView.measure(widthSpec, heightSpec);
            headerView.layout(headerBounds.left, headerBounds.top, headerBounds.right, headerBounds.bottom);
        }

        headerView.draw(c);
    }

    @Override
    public final int getHeaderHeight(RecyclerView parent) {
        // The header view must already have layout params. Its height comes from measuring at the
        // parent's measured width with unbounded height.
        headerView.getLayoutParams().width = parent.getMeasuredWidth();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        headerView.measure(widthSpec, heightSpec);

        return headerView.getMeasuredHeight();
    }

    protected abstract void bindView(View headerView, T item);
}
