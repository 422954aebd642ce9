/*
 * Wraps Glide's request builder so that every chained call returns ImageRequestBuilder rather than
 * the base type. Each override delegates to the parent and casts its result. The cast holds
 * because the parent returns either this builder or a clone of it, and ImageRequestManager.as(...)
 * creates only instances of this class. Callers typically get a builder from ImageRequestManager
 * through asBitmap(), asDrawable() or a load(...) call, chain options and a model on it, and then
 * start the request through the inherited API.
 */
package eu.syrelio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The Glide image request builder.
 */
public class ImageRequestBuilder<TranscodeType>
        extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so outside code cannot build one directly; ImageRequestManager.as(...) is
     * the path that constructs it, passing its Glide instance, itself and its Context.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glideContext, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glideContext, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestOptions) {
        // This passes on the parent's result, so callers continue on the builder it returns.
        // load(Uri), load(String) and load(Object) behave the same way.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (ImageRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Keeping the subclass on the copy lets a caller branch one configured builder into several
     * requests without them sharing later changes.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> error(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.error(value);
    }

    /**
     * Unlike addListener, Glide's listener(...) replaces any listeners added earlier instead of
     * appending to them, so calling it after addListener drops that earlier listener.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestOptions);
    }

    /**
     * Each load overload narrows only the return type. The model type selects which parent
     * overload runs, so calling load(Object) with a Uri reaches the parent's Object version, not
     * load(Uri).
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Integer integerArgs) {
        // Like load(Uri) and load(String), this passes on the parent's result instead of
        // returning this.
        return (ImageRequestBuilder<TranscodeType>) super.load(integerArgs);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * As with the options class, the two ints are the target width and height in pixels.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> override(int i, int i1) {
        return (ImageRequestBuilder<TranscodeType>) super.override(i, i1);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int i) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The type parameter Y binds the value to the option's declared type at compile time.
     */
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y o) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, o);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key f_) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(f_);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float f) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(f);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }
}
