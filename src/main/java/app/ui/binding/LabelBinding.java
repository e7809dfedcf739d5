/*
 * Holds a ConstraintLayout root and its label text view, both set once in the constructor and
 * never changed.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LabelBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView label;

    public LabelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView label) {
        this.rootView = rootView;
        this.label = label;
    }


}
