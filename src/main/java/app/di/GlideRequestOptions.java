/*
 * Narrows Glide's RequestOptions so that each chained setter returns this final subclass. Each
 * override calls the superclass and casts the result, which is either these options or a clone of
 * them, so the runtime class stays GlideRequestOptions. GlideRequestManager relies on this type
 * for its default options, and applyOptions is the step it uses to convert other options into it.
 */
package app.di;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so every instance of this type is exactly this class, and the casts on the returned
 * values cannot meet a further subclass.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Same merge as apply(): settings present in the given options overwrite those here, and
        // settings absent from it stay as they were.
        return (GlideRequestOptions)super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions)super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into these; when both set a value, such as a priority, the
        // given one is kept.
        return (GlideRequestOptions)super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // Glide locks the options and makes each later setter work on a copy, which leaves this
        // shared instance unchanged.
        return (GlideRequestOptions)super.autoClone();
    }

    @NonNull
    @Override
    public GlideRequestOptions clone() {
        // Returns an unlocked copy that can be changed without affecting these options, for
        // example to build a variant of shared defaults.
        return (GlideRequestOptions)super.clone();
    }

    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> type) {
        return (GlideRequestOptions)super.decode(type);
    }

    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions error(int value) {
        return (GlideRequestOptions)super.error(value);
    }

    @NonNull
    @Override
    public GlideRequestOptions format(@NonNull DecodeFormat signature) {
        return (GlideRequestOptions)super.format(signature);
    }

    @NonNull
    @Override
    public GlideRequestOptions lock() {
        // After locking, Glide rejects further changes to these options unless auto-cloning is on,
        // so options shared between requests cannot be altered in place.
        return (GlideRequestOptions)super.lock();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Sets a fixed target size in pixels, such as 300 by 150, for requests that use these
        // options.
        return (GlideRequestOptions)super.override(width, height);
    }

    @NonNull
    @Override
    public GlideRequestOptions override(int value) {
        // Same as override(value, value).
        return (GlideRequestOptions)super.override(value);
    }

    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull Priority value) {
        return (GlideRequestOptions)super.priority(value);
    }

    @NonNull
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    @NonNull
    @Override
    public GlideRequestOptions signature(@NonNull Key transformation) {
        return (GlideRequestOptions)super.signature(transformation);
    }

    @NonNull
    @Override
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        // Passing true makes requests using these options skip the memory cache.
        return (GlideRequestOptions)super.skipMemoryCache(flag);
    }

    @NonNull
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> value) {
        // Replaces any earlier transformations with this one bitmap transformation.
        return (GlideRequestOptions)super.transform(value);
    }
}
