/*
 * Creates an f_2 from Object to Drawable, passing 10 to its constructor.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import n.e.f_2;

public final class zaj extends f_2<Object, Drawable> {
    public zaj() {
        super(10);
    }
}
