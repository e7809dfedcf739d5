/*
 * Groups attribute ids into fixed int arrays, one per styleable set; an id's position in its array
 * is the index of its value when the set is read.
 */
package app.ui.styleables;

public final class Styleables {

    private Styleables() {
    }

    // Styleable attribute id arrays
    public static final int[] textAttrs = {16842904, 16843087, 16844093, 16844094};
    public static final int[] dayListAttrs = {16843233, 2130968778};
    public static final int[] layoutAttrs = {16842804, 16842901, 16842904, 16843087, 16843692, 16843697, 2130969271,
            2130969437, 2130969438, 2130969454};
}
