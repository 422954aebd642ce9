/*
 * Builds one shared Glide options object with center-inside scaling and auto-cloning, and
 * overrides each builder method so that chained calls keep the DefaultRequestOptions type. Each
 * override only narrows the return type by casting what Glide returns. The casts hold because
 * Glide returns either this object or a clone of it, and a clone keeps the runtime class.
 */
package eu.syrelio.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The default options for image resources.
 */
public final class DefaultRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Null until the first getDefaultOptions() call, after which every call returns this same
     * instance.
     */
    private static DefaultRequestOptions defaultOptions;

    /**
     * The default options.
     */
    public static DefaultRequestOptions getDefaultOptions() {
        if (defaultOptions == null) {
            // The order matters. centerInside() runs while the fresh object is still mutable, so
            // the setting lands on the stored instance. autoClone() then makes any later change
            // return a modified copy, which leaves the shared default untouched for other callers.
            defaultOptions = new DefaultRequestOptions().autoCloneOptions().autoClone();
        }
        return defaultOptions;
    }

    @Override
    public DefaultRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (DefaultRequestOptions) super.apply(options);
    }

    @Override
    public DefaultRequestOptions autoClone() {
        return (DefaultRequestOptions) super.autoClone();
    }

    public DefaultRequestOptions autoCloneOptions() {
        // This is not an override. It delegates to super.centerInside() and relies on that returning a
        // DefaultRequestOptions.
        return (DefaultRequestOptions) super.centerInside();
    }

    @Override
    public DefaultRequestOptions disallowHardwareConfig() {
        return (DefaultRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * The copy has the same runtime class, which is what makes the cast valid. The copy is also a
     * separate object, so changing it does not affect the shared default.
     */
    @Override
    public DefaultRequestOptions clone() {
        return (DefaultRequestOptions) super.clone();
    }

    @Override
    public DefaultRequestOptions decode(Class<?> resourceClass) {
        return (DefaultRequestOptions) super.decode(resourceClass);
    }

    @Override
    public DefaultRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (DefaultRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public DefaultRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (DefaultRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public DefaultRequestOptions error(int value) {
        return (DefaultRequestOptions) super.error(value);
    }

    @Override
    public DefaultRequestOptions optionalCenterCrop() {
        // This passes the result of super.optionalCenterCrop() through, like the sibling overrides.
        return (DefaultRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public DefaultRequestOptions optionalCenterInside() {
        return (DefaultRequestOptions) super.optionalCenterInside();
    }

    @Override
    public DefaultRequestOptions optionalCircleCrop() {
        return (DefaultRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public DefaultRequestOptions optionalFitCenter() {
        return (DefaultRequestOptions) super.optionalFitCenter();
    }

    /**
     * Glide treats the two ints as the target width and height in pixels.
     */
    @Override
    public DefaultRequestOptions override(int i, int i1) {
        return (DefaultRequestOptions) super.override(i, i1);
    }

    @Override
    public DefaultRequestOptions placeholder(int i) {
        return (DefaultRequestOptions) super.placeholder(i);
    }

    @Override
    public DefaultRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (DefaultRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> DefaultRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y o) {
        // Y ties the value's type to the option's type, so a mismatched pair fails to compile
        // instead of failing during decoding.
        return (DefaultRequestOptions) super.set(option, o);
    }

    @Override
    public DefaultRequestOptions signature(com.bumptech.glide.load.Key f_) {
        return (DefaultRequestOptions) super.signature(f_);
    }

    @Override
    public DefaultRequestOptions sizeMultiplier(float f) {
        return (DefaultRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public DefaultRequestOptions skipMemoryCache(boolean b) {
        return (DefaultRequestOptions) super.skipMemoryCache(b);
    }

    @Override
    public DefaultRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (DefaultRequestOptions) super.transform(transformation);
    }

    @Override
    public DefaultRequestOptions useAnimationPool(boolean b) {
        return (DefaultRequestOptions) super.useAnimationPool(b);
    }
}
