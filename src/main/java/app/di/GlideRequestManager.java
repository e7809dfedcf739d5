/*
 * Request manager whose builders are all of the app's GlideRequestBuilder type. The override of
 * as() builds that subclass, and Glide's asBitmap and asDrawable obtain their builders through
 * as(), which is why their casts hold. The default options are likewise kept as
 * GlideRequestOptions.
 */
package app.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Glide's type-specific builder methods land here, so this is the one place that picks the
        // builder class.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    @NonNull
    public GlideRequestBuilder<Drawable> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>)asDrawable().load(resourceId);
    }

    /**
     * The return value of load is ignored because load returns the same builder it was called on.
     */
    @NonNull
    public GlideRequestBuilder<Drawable> loadString(String s) {
        // Builds the drawable builder and sets the string model on it before returning it.
        RequestBuilder<Drawable> builder = asDrawable();
        builder.load(s);
        return (GlideRequestBuilder<Drawable>)builder;
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Options of a different class are copied onto a new GlideRequestOptions; a plain
        // RequestOptions carrying override(100), for example, is stored as a GlideRequestOptions
        // carrying override(100).
        if (options instanceof GlideRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
    }
}
