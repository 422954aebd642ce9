package eu.syrelio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Implementation of Glide's request manager for images.
 *
 * @see RequestManager
 * @see com.bumptech.glide.Glide#with(android.content.Context)
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(com.bumptech.glide.Glide glideContext, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glideContext, lifecycle, treeNode, context);
    }

    /**
     * Ensures the options passed on are {@link DefaultRequestOptions}.
     *
     * @see DefaultRequestOptions
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // The stored options are always a DefaultRequestOptions. Anything else, including a plain
        // RequestOptions, is applied onto a fresh instance before reaching the parent.
        if (requestOptions instanceof DefaultRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new DefaultRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        // The casts in asBitmap(), asDrawable() and the load(...) overrides hold only because this returns an
        // ImageRequestBuilder for every resource type.
        return new ImageRequestBuilder<>(glide, this, resourceType, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Integer integerArgs) {
        return (ImageRequestBuilder<Drawable>) super.load(integerArgs);
    }

    /**
     * Loads the image an option names: a drawable of the app by its name, or an image address.
     */
    public ImageRequestBuilder<Drawable> fromIdentifier(String identifier) {
        return load(identifier);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }
}
