/*
 * Holds typed references to a list item's name text and the background it shows when selected.
 * bind looks both views up inside the root, returns the binding, or throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmetia.network.R;

@SuppressWarnings("unused")
public final class ItemNameBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final View selectedBackground;


    public ItemNameBinding(@NonNull ConstraintLayout root, @NonNull TextView itemName, @NonNull View background) {
        this.rootView = root;
        this.itemName = itemName;
        this.selectedBackground = background;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNameBinding bind(@NonNull View view) {
        // Lookups run item_name first, then selected_background; id keeps the last one tried, so
        // the exception message names the view that was not found.
        int id = R.id.item_name;
        TextView itemName = view.findViewById(id);
        if (itemName != null) {
            id = R.id.selected_background;
            View selectBackground = view.findViewById(id);
            if (selectBackground != null) {
                // The root must be a ConstraintLayout, or this cast throws.
                return new ItemNameBinding((ConstraintLayout) view, itemName, selectBackground);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
