/*
 * Binds a badge list item layout: the public constructor maps the root's view tree into a
 * three-slot array, hands the image and button slots to the base class, tags the root with this
 * binding and schedules a full rebind. setBadge only stores the badge, and executeBindings writes
 * no view, so the only state that changes is the dirty-bit word, which is read and written under
 * the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.galmetia.network.R;
import com.galmetia.network.model.badge2.Badge;
import com.galmetia.network.ui.control.FlatButton;

/**
 * No objects are observed: the local field count is 0 and onFieldChange() always returns false.
 */
public class BadgeItemBinding extends BaseBadgeBinding {

    /**
     * Maps view ids to slots in the bindings array: badge_image to 1 and title to 2. Slot 0 is the
     * root layout read in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.badge_image, 1);
        sViewsWithIds.put(com.lokalise.sdk.R.id.title, 2);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public BadgeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BadgeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(ImageView) bindings[1]
            ,(FlatButton) bindings[2]
            );
            this.mboundView0 = (LinearLayout) bindings[0];
            this.mboundView0.setTag(null);
            root.setTag(R.id.dataBinding, this);

            invalidateAll();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Binds nothing and only clears the bits, so hasPendingBindings() turns false after one pass.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; any nonzero value keeps hasPendingBindings() true until
            // executeBindings() clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setBadge(Badge badge) {
        // Sets no dirty bit and requests no rebind, so a new badge changes no view here.
        this.badge = badge;
    }
}
