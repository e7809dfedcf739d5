/*
 * Binds the badge list screen, whose only bound behaviour is a close button that navigates up. The
 * constructor maps five views, finding the list, the header and the title by layout id, then calls
 * invalidateAll. executeBindings attaches the click listener when bit 0x1 is set, and only
 * invalidateAll sets that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.Navigation;

import com.galmetia.network.R;

public class BadgeListBinding extends RecyclerBaseBinding implements app.binding.listener.ViewClickListener.ClickCallback  {

    public static final SparseIntArray VIEW_IDS;

    static {
        // These fill slots 2 to 4 of the five-slot bindings array. Slot 0 is the root and slot 1
        // is the close button.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.badge_main_header, 2);
        VIEW_IDS.put(com.lokalise.sdk.R.id.title, 3);
        VIEW_IDS.put(R.id.badge_list, 4);
    }
    public final android.widget.RelativeLayout rootLayout;
    public final android.view.View.OnClickListener clickListener;

    public BadgeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }
    private BadgeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.galmetia.network.ui.control.ImageButton) bindings[1]
                , (com.galmetia.network.ui.control.FlatButton) bindings[3]
                );
        this.closeButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Wraps this binding with source id 1, so clicks come back through onViewClick.
        this.clickListener = new app.binding.listener.ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used here, so after the first bind nothing sets it again
                // unless invalidateAll is called.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onViewClick(int sourceId, View v) {
        // CloseButton callbacks
        Navigation.findNavController(v);
        Navigation.findNavController(v);
        Navigation.findNavController(v).navigateUp();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a concurrent invalidateAll sets a bit
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.closeButton.setOnClickListener(this.clickListener);
        }
    }
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
