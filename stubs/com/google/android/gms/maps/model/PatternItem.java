// Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer the served AAR only gives with
// Play services: the members the app calls, holding what it gives them; MapView draws them plainly.
package com.google.android.gms.maps.model;

/** One piece of a stroke pattern: a dash or a gap of some length (px). */
public class PatternItem {
    public final float length;

    PatternItem(float length) { this.length = length; }
}
