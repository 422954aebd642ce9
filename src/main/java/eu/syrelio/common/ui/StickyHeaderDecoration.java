/*
 * Draws a section header above the first item of each run of equal items in a RecyclerView.
 * getItemOffsets reserves headerHeight pixels above each section start and records each position's
 * existing top decoration height. onDraw then paints the header into that gap through the
 * HeaderRenderer. The adapter must implement ItemProvider, because both passes cast to it.
 */
package eu.syrelio.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

public class StickyHeaderDecoration<T> extends RecyclerView.ItemDecoration {

    private final Rect headerBounds = new Rect();
    /**
     * Maps each adapter position to the top decoration height seen in getItemOffsets; onDraw reads
     * it back to place the header's bottom edge.
     */
    private final SparseIntArray offsets = new SparseIntArray();
    private HeaderRenderer<T> renderer;
    private Comparator<T> comparator;

    private int headerHeight;
    private T currentItem;

    public StickyHeaderDecoration(final HeaderRenderer<T> renderer) {
        this(renderer, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Orders null first and otherwise requires items that implement Comparable;
                // isNewSection only checks whether the result is zero.
                return lhs == null ? -1 : rhs == null ? 1
                        : (lhs.equals(rhs) ? 0 : ((Comparable) lhs).compareTo(rhs));
            }
        });
    }

    public StickyHeaderDecoration(HeaderRenderer<T> renderer, Comparator<T> comparator) {
        this.renderer = renderer;
        this.comparator = comparator;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        final int offset = parent.getLayoutManager().getTopDecorationHeight(view);

        offsets.put(position, offset);

        // Asks the renderer only until it reports a nonzero height, then reuses that value for
        // every header.
        if (headerHeight == 0) {
            headerHeight = renderer.getHeaderHeight(parent);
        }

        if (isNewSection((ItemProvider<? extends T>) parent.getAdapter(), position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.setEmpty();
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);

            if (isNewSection((ItemProvider<? extends T>) parent.getAdapter(), position)) {
                final T item = ((ItemProvider<? extends T>) parent.getAdapter()).getItem2(position);
                final int offset = offsets.get(position);
                final int bottom = child.getTop() - offset;
                // Saving and restoring around the translate and clip keeps one header's transform
                // from shifting the next header.
                final int saved = c.save();

                c.translate(parent.getLeft(), bottom - headerHeight);
                headerBounds.set(0, 0, parent.getWidth(), headerHeight);
                c.clipRect(headerBounds);
                // Passes the child's alpha so the header fades together with its first item.
                renderer.draw(c, headerBounds, item, child.getAlpha());
                c.restoreToCount(saved);
            }
        }
    }

    /**
     * A position starts a section when its item differs both from currentItem and from the item
     * just before it. With items A, A, B, position 1 is not new and position 2 is.
     */
    private boolean isNewSection(ItemProvider<? extends T> adapter, int position) {
        final T item = adapter.getItem2(position);
        final int compare = comparator.compare(item, this.currentItem);
        if (compare == 0) {
            return false;
        } else {
            final T prev = adapter.getItem2(position - 1);
            return comparator.compare(item, prev) != 0;
        }
    }

    public interface ItemProvider<T> {
        T getItem2(int position);
    }

    public interface HeaderRenderer<T> {

        void draw(Canvas c, Rect headerBounds, T item, float alpha);

        int getHeaderHeight(RecyclerView parent);

    }
}
