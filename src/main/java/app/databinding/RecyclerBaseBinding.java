/*
 * Abstract base for a binding with a recycler view, an action bar, a close button and a title.
 * Only the recycler view and the close button are kept as fields. The action bar and title are
 * dropped after super runs.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.ImageButton;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    // views
    public final RecyclerView recyclerView;
    public final ImageButton closeButton;

    public RecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , RelativeLayout shareRecyclerActionBar
            , ImageButton closeButton
            , FlatButton title
    ) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.closeButton = closeButton;
    }
}
