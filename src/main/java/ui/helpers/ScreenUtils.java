/*
 * Reads the default display's size in pixels through the WindowManager service, and
 * getScreenHeight returns that size's y widened to a float.
 */
package ui.helpers;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    public static float getScreenHeight(Context context) {
        Point point = getScreenSize(context);
        return point.y;
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
