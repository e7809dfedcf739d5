// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A marker image: a bitmap, or a drawable resource decoded on first draw. */
public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, decoding the resource (an image file or a drawable) with the map's context the first time. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap == null) {
                Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
                int side = Math.round(24 * context.getResources().getDisplayMetrics().density);
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : side;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : side;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }

    /** The drawable resource this was made from, 0 for a bitmap. */
    public int getResourceId() { return resourceId; }
}
