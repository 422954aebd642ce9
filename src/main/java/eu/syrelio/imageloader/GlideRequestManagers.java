/*
 * Gets a Glide request manager for a Context or a View and returns it as ImageRequestManager. Both
 * methods cast the result, so they work only if Glide was set up to create ImageRequestManager
 * instances; otherwise they throw ClassCastException.
 */
package eu.syrelio.imageloader;

import android.content.Context;
import android.view.View;

/**
 * Final class for image request manager.
 */
public final class GlideRequestManagers {

    /**
     * @see com.bumptech.glide.Glide#with(android.content.Context)
     */
    public static ImageRequestManager getRequestManager(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    /**
     * @see com.bumptech.glide.Glide#with(android.view.View)
     */
    public static ImageRequestManager getRequestManager(View view) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(view);
    }
}
