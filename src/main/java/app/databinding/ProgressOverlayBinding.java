package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.galmetia.network.R;

import app.screens.FocusUtils;

/**
 * Overlay binding. Bit 0x4 is the full-invalidate bit, and nothing here sets 0x2.
 */
public class ProgressOverlayBinding extends ProgressBindingBase {
    public final android.widget.LinearLayout rootLayout;

    public ProgressOverlayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, both filled from binding tags: 0 root layout, 1 progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ProgressOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // No observed fields, so outside changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loadingStatusLoadingInt0Boolean1 = false;

        // 0x6 covers bits 0x2 and 0x4. Since only invalidateAll sets bits, this runs on the first
        // bind and after each invalidateAll. The overlay is on screen only while its page loads,
        // so its bar shows.
        if ((dirtyFlags & 0x6L) != 0) {
                loadingStatusLoadingInt0Boolean1 = true;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                FocusUtils.setVisible(this.progressBar, loadingStatusLoadingInt0Boolean1);
        }
    }
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
