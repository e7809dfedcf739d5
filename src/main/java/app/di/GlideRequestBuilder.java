/*
 * Narrows Glide's request builder so that every chained call returns this subclass, and callers
 * can keep chaining the methods added here. Each method forwards to the superclass and casts the
 * result. The cast holds because the superclass hands back either this builder or a clone of it,
 * and both keep this runtime class. Instances are created by GlideRequestManager.as, which Glide's
 * asBitmap and asDrawable reach through. Several added methods, such as loadString, setSkipCache
 * and overrideSize, only rename an existing superclass call.
 */
package app.di;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Implements Cloneable so that clone() can copy the builder together with its model and options.
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Arguments pass unchanged to RequestBuilder; transcodeClass fixes the resource type the
     * finished request delivers, for example Bitmap or Drawable.
     */
    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequestBuilder and the cast
        // holds; option changes made on the copy leave this builder as it was.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // Drops every transformation set so far, so the resource is shown without cropping or
        // reshaping.
        return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // The passed options merge over those already set; a setting present in both ends up with
        // the passed value.
        return (GlideRequestBuilder<TranscodeType>)super.apply(options);
    }

    /**
     * Sets the model the same way load(String) does.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(String s) {
        // Calls the superclass load(String) directly instead of this class's override, with the
        // same outcome.
        return (GlideRequestBuilder<TranscodeType>)super.load(s);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // Uses an Integer resource id as the model; a later load call replaces it.
        return (GlideRequestBuilder<TranscodeType>)super.load(resourceId);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transformWith(Key transformation) {
        // Sets the request's signature, which goes into the cache key, so a different key gives a
        // fresh load instead of an earlier cached result.
        return (GlideRequestBuilder<TranscodeType>)super.signature(transformation);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setSkipCache(boolean skip) {
        // Passing true makes the request bypass the memory cache, while disk caching still follows
        // the disk cache strategy.
        return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // A null listener is ignored. Listeners are appended, so adding the same one twice keeps
        // both entries.
        return (GlideRequestBuilder<TranscodeType>)super.addListener(listener);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> overrideSize(int size) {
        // Uses one number for both sides, so overrideSize(200) asks for a 200 by 200 target in
        // place of the view's measured size.
        return (GlideRequestBuilder<TranscodeType>)super.override(size);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> signature(DecodeFormat signature) {
        // Delegates to format(), so it sets the bitmap decode format, such as
        // DecodeFormat.PREFER_RGB_565, and leaves the cache signature alone.
        return (GlideRequestBuilder<TranscodeType>)super.format(signature);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Controls what is written to and read from the disk cache; DiskCacheStrategy.NONE, for
        // example, turns disk caching off for this request.
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    /**
     * Takes the same path as apply(), so options always merge through one route.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>)super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>)super.useAnimationPool(flag);
    }

    /**
     * Replaces any earlier model. Only the last call among the load methods and loadString takes effect.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(String s) {
        return (GlideRequestBuilder<TranscodeType>)super.load(s);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(int value) {
        // The int is a drawable resource id, shown when the load fails.
        return (GlideRequestBuilder<TranscodeType>)super.error(value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> type) {
        return (GlideRequestBuilder<TranscodeType>)super.decode(type);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how a source larger than the target is scaled down while decoding, before any
        // transformation runs.
        return (GlideRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat signature) {
        return (GlideRequestBuilder<TranscodeType>)super.format(signature);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional transforms are skipped, without an error, for a resource type that has no
        // matching transformation registered.
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterInside();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Loads for a fixed target, such as 300 by 150 pixels, instead of the size measured from
        // the view.
        return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> override(int value) {
        // Same as override(value, value).
        return (GlideRequestBuilder<TranscodeType>)super.override(value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority value) {
        // Among pending loads, a request with higher priority starts before those with lower
        // priority.
        return (GlideRequestBuilder<TranscodeType>)super.priority(value);
    }

    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed value under its option key for the decoders; setting the same option
        // again replaces the earlier value.
        return (GlideRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key transformation) {
        // Same effect as transformWith, which forwards here.
        return (GlideRequestBuilder<TranscodeType>)super.signature(transformation);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(flag);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> value) {
        // Replaces any earlier transformations with this single bitmap transformation.
        return (GlideRequestBuilder<TranscodeType>)super.transform(value);
    }

}
