/*
 * Resolves resource ids by name and type in the app's package through Resources.getIdentifier,
 * which returns 0 for an unknown name. getDrawableId and getStringId pass that 0 on, while
 * getStringOrThrow logs it and throws instead.
 */
package eu.syrelio.common;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {
    public static int getDrawableId(Context context, String id) {
        return getIdentifier2(context, "drawable", id);
    }

    private static int getIdentifier2(Context context, String type, String id) {
        Resources resources = context.getResources();
        return resources.getIdentifier(id, type, context.getPackageName());
    }

    public static String getStringOrThrow(Context context, String id) {
        int drawableId = getIdentifier2(context, "string", id);

        if (drawableId == 0) {
            timber.log.Timber.e("Resource " + id + " not found");
            throw new Resources.NotFoundException();
        }

        return context.getString(drawableId);
    }

    public static int getStringId(Context context, String id) {
        return getIdentifier2(context, "string", id);
    }
}
