/*
 * Binds the profile menu layout, which observes no fields and binds no values. The constructor
 * maps eight slots, hands seven views to ProfileMenuBinding, clears the root's tag and calls
 * invalidateAll(). Each invalidateAll() sets dirtyFlags to 1 and schedules a pass, and
 * executeBindings() only clears the flag again. hasPendingBindings() is therefore true only
 * between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.galmetia.network.R;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.rewards.RewardsCard;

public class ProfileMenuBindingImpl extends ProfileMenuBinding {

    /**
     * Slot 0 is the root RelativeLayout, so the ids here fill slots 1–7. footer_view at slot 7 is
     * passed on as the base constructor's dataVarPlaceHolder.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_rewards_card, 1);
        sViewsWithIds.put(R.id.my_account, 2);
        sViewsWithIds.put(R.id.my_account2, 3);
        sViewsWithIds.put(R.id.achievement, 4);
        sViewsWithIds.put(R.id.settings, 5);
        sViewsWithIds.put(R.id.close_profile_menu_button, 6);
        sViewsWithIds.put(R.id.footer_view, 7);
    }

    public long dirtyFlags;
    public final RelativeLayout rootLayout;

    public ProfileMenuBindingImpl(DataBindingComponent component, View root) {
        // null for includes, since this layout includes no other binding.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, sViewsWithIds));
    }

    private ProfileMenuBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // A local field count of 0 fits onFieldChange(), which handles no id and always returns
        // false.
        super(
                component, root, 0,
                (FlatButton) bindings[4],
                (ImageView) bindings[6],
                (View) bindings[7],
                (RewardsCard) bindings[1],
                (FlatButton) bindings[2],
                (FlatButton) bindings[3],
                (FlatButton) bindings[5]);

        // All bits are set until invalidateAll() replaces them with 1 at the end of the constructor.
        dirtyFlags = -1L;
        // The root is taken from slot 0, and its tag is cleared like those of the other mapped
        // views.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound here; clearing the flag is what makes hasPendingBindings() report false afterwards.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }
}
