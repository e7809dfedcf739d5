/*
 * Holds typed references to the views of a day picker layout: a done button, a day-of-week list
 * and a title. The static bind method looks up each required view inside a given root. It either
 * returns a complete binding or throws, naming the first view that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmetia.network.R;
import com.galmetia.network.maputil.greenhour.DayOfWeekListView;

public final class DayPickerBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView buttonDone;

    @NonNull
    public final DayOfWeekListView dayList;

    @NonNull
    public final AppCompatTextView title;

    public DayPickerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView buttonDone, @NonNull DayOfWeekListView dayList, @NonNull AppCompatTextView title, @NonNull View titleBackground) {
        this.rootView = rootView;
        this.buttonDone = buttonDone;
        this.dayList = dayList;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DayPickerBinding bind(@NonNull View view) {
        // The views are looked up in a fixed order, and id always holds the id currently being
        // looked up. If day_list is missing, for example, the loop never reaches title, and the
        // error names day_list.
        int id = R.id.button_done;
        AppCompatTextView buttonDone = view.findViewById(id);
        if (buttonDone != null) {
            id = R.id.day_list;
            DayOfWeekListView dayList = view.findViewById(id);
            if (dayList != null) {
                id = com.lokalise.sdk.R.id.title;
                AppCompatTextView title = view.findViewById(id);
                if (title != null) {
                    id = R.id.title_background;
                    View titleBackground = view.findViewById(id);
                    if (titleBackground != null) {
                        // The root view must be a ConstraintLayout or this cast fails;
                        // title_background must exist for bind to succeed.
                        return new DayPickerBinding((ConstraintLayout) view, buttonDone, dayList, title, titleBackground);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into a readable
        // name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
