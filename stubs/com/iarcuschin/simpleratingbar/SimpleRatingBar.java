// Stand-in for SimpleRatingBar (com.iarcuschin:simpleratingbar, not served): a row of five stars;
// a touch sets the rating to the star touched and reports it as the user's, setRating reports it
// as not the user's.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float starSize;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The srb_ XML attributes for the number of stars, star size and colours are never read; there
     * are always five 36dp stars in fixed amber and grey, unlike the library.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 36 * context.getResources().getDisplayMetrics().density;
        filled.setColor(0xFFFFC107);
        empty.setColor(0xFFBDBDBD);
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        update(rating, false);
    }

    private void update(float value, boolean fromUser) {
        rating = Math.max(0, Math.min(STARS, value));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A touch rounds up to a whole star, so at density 1 (36px stars) a release at x = 40
            // after the left padding gives 2; the library instead follows its srb_stepSize
            // attribute.
            update((float) Math.ceil((event.getX() - getPaddingLeft()) / starSize), true);
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (STARS * starSize) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            canvas.drawPath(star(getPaddingLeft() + i * starSize + starSize / 2, getPaddingTop() + starSize / 2),
                    i < rating ? filled : empty);
        }
    }

    private Path star(float cx, float cy) {
        Path path = new Path();
        float outer = starSize * 0.45f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
