// Stand-in for the PageIndicatorView library (com.romandanylyk:pageindicatorview, not served here):
// a plain View that draws one dot per page of its ViewPager, the selected page's dot in another colour.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private boolean dynamicCount;
    private int count;
    private int selection;

    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    /**
     * The piv_ XML attributes for radius, padding, colours, count and animation type are never
     * read. The dots are fixed at a 3dp radius with 8dp gaps, and the selection jumps to the new
     * dot with no animation, unlike the library.
     */
    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(@Nullable ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selection = position;
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((p, oldAdapter, newAdapter) -> {
            observeAdapter();
            updateCount();
        });
        observeAdapter();
        selection = pager.getCurrentItem();
        updateCount();
    }

    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
        observeAdapter();
    }

    private void observeAdapter() {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(countObserver);
            observedAdapter = null;
        }
        if (dynamicCount && viewPager != null && viewPager.getAdapter() != null) {
            observedAdapter = viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(countObserver);
        }
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        if (viewPager != null) {
            selection = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.parseColor("#32B5E5") : Color.parseColor("#33AAAAAA"));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
