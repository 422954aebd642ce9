package eu.syrelio.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The default options for image resources.
 */
public final class DefaultRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    private static DefaultRequestOptions defaultOptions;

    /**
     * The default options.
     */
    public static DefaultRequestOptions getDefaultOptions() {
        if (defaultOptions == null) {
            // This is built once on first use and then returned to every caller. Any mutation of
            // it is therefore seen by all later users.
            defaultOptions = new DefaultRequestOptions().autoCloneOptions().b();
        }
        return defaultOptions;
    }

    @Override
    public DefaultRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Each override here only narrows the return type so call chains stay
        // DefaultRequestOptions. The casts hold only while the parent returns this object or one
        // of the same class.
        return (DefaultRequestOptions) super.apply(options);
    }

    @Override
    public DefaultRequestOptions b() {
        return (DefaultRequestOptions) super.b();
    }

    public DefaultRequestOptions autoCloneOptions() {
        // This is not an override. It delegates to super.d() and relies on that returning a
        // DefaultRequestOptions.
        return (DefaultRequestOptions) super.d();
    }

    @Override
    public DefaultRequestOptions f() {
        return (DefaultRequestOptions) super.f();
    }

    @Override
    public DefaultRequestOptions clone() {
        // The cast relies on the parent's clone keeping this runtime class.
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
    public DefaultRequestOptions l(int value) {
        return (DefaultRequestOptions) super.l(value);
    }

    @Override
    public DefaultRequestOptions W() {
        // This returns this whatever super.W() returns, unlike the sibling overrides, which pass
        // the parent's result through.
        super.W();
        return this;
    }

    @Override
    public DefaultRequestOptions X() {
        return (DefaultRequestOptions) super.X();
    }

    @Override
    public DefaultRequestOptions Y() {
        return (DefaultRequestOptions) super.Y();
    }

    @Override
    public DefaultRequestOptions Z() {
        return (DefaultRequestOptions) super.Z();
    }

    @Override
    public DefaultRequestOptions override(int i, int i1) {
        return (DefaultRequestOptions) super.override(i, i1);
    }

    @Override
    public DefaultRequestOptions d0(int i) {
        return (DefaultRequestOptions) super.d0(i);
    }

    @Override
    public DefaultRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (DefaultRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> DefaultRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y o) {
        return (DefaultRequestOptions) super.set(option, o);
    }

    @Override
    public DefaultRequestOptions n0(com.bumptech.glide.load.f_2 f_) {
        return (DefaultRequestOptions) super.n0(f_);
    }

    @Override
    public DefaultRequestOptions sizeMultiplier(float f) {
        return (DefaultRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public DefaultRequestOptions p0(boolean b) {
        return (DefaultRequestOptions) super.p0(b);
    }

    @Override
    public DefaultRequestOptions q0(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (DefaultRequestOptions) super.q0(transformation);
    }

    @Override
    public DefaultRequestOptions u0(boolean b) {
        return (DefaultRequestOptions) super.u0(b);
    }
}
