package app.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class GlideRequestManager extends f.d.a.i {

    public GlideRequestManager(@NonNull f.d.a.c glide, @NonNull f.d.a.n.h lifecycle, @NonNull f.d.a.n.m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> j() {
        return (GlideRequestBuilder<Bitmap>)super.j();
    }

    /**
     * Builders created here are GlideRequestBuilder instances. The casts elsewhere in this class
     * assume the other builder methods also go through this method.
     */
    @NonNull
    @Override
    public f.d.a.h i(@NonNull Class resourceClass) {
        return new GlideRequestBuilder<>(a_3, this, resourceClass, b);
    }

    @NonNull
    @Override
    public f.d.a.h k() {
        return (GlideRequestBuilder)super.k();
    }

    @NonNull
    public GlideRequestBuilder<Drawable> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>)k().M(resourceId);
    }

    /**
     * The return value of O is ignored because O returns the same builder it was called on.
     */
    @NonNull
    public GlideRequestBuilder<Drawable> loadString(String s) {
        f.d.a.h builder = k();
        builder.O(s);
        return (GlideRequestBuilder<Drawable>)builder;
    }

    /**
     * Options of another type are wrapped in a new GlideRequestOptions, so the stored options
     * always keep this subclass. Existing GlideRequestOptions pass through unchanged.
     */
    @Override
    public void o(@NonNull f.d.a.q.e options) {
        if (options instanceof GlideRequestOptions)
            super.o(options);
        else
            super.o(new GlideRequestOptions().applyOptions(options));
    }
}
