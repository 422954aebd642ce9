package eu.syrelio.features.map;

import android.graphics.RectF;

/**
 * Scales all edges of a rectangle by a factor, in place.
 */
public final class RectScaler {

    public static void scale(RectF rect, float scale) {
        scaleRectangle(rect, scale);
    }

    /**
     * Multiplies every edge, so the rectangle also moves unless it touches the origin. For
     * example, (10,10,20,20) by 2 gives (20,20,40,40).
     */
    private static void scaleRectangle(RectF rect, float factor) {
        rect.set(rect.left * factor, rect.top * factor, rect.right * factor, rect.bottom * factor);
    }
}
