/*
 * Binds one Badge to a row of views. The level label gets a fixed prefix plus the badge's level
 * and is hidden at level 0; the name label shows the badge info's name or empty text. setBadge and
 * invalidateAll set bits in mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits in one locked step, then writes the views. The
 * constructor locates the views, registers the binding on the root and forces a first full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galmetia.network.R;
import com.galmetia.network.model.badge2.Badge;
import com.galmetia.network.model.badge2.BadgeInfoEntity;
import com.galmetia.network.ui.control.FlatButton;

public class BadgeBindingImpl extends BadgeBinding {

    /**
     * Maps the layout id of the one view found by id to its slot in the bindings array; the other
     * slots are filled from view tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_badge, 3);
    }
    public final LinearLayout mboundView0;

    public BadgeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    /**
     * Slot order in bindings: 0 is the root LinearLayout, 1 the name label, 2 the level label and
     * 3 the icon found by iv_badge, which is why mapBindings is asked for four slots.
     */
    private BadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (FlatButton) bindings[2]
            , (FlatButton) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags on the views located by tag; the icon, located by id, is left untouched.
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.levelText.setTag(null);
        // Registers this binding on the root view so it can be fetched back from that view later.
        root.setTag(R.id.dataBinding, this);
        // Runs after the field initializer, so the all-ones start value of mDirtyFlags is replaced
        // by the full-rebind flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 marks a full rebind, so executeBindings() recomputes everything even when no badge is
                // set.
                mDirtyFlags = 0x2L;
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
    public void setBadge(Badge badge) {
        this.mBadge = badge;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the change before the rebind is scheduled; the views themselves
        // are updated only when executeBindings runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing together under the lock means a setBadge that arrives during
            // the view writes sets fresh bits and triggers another pass, so the change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String badgeInfoNameText = null;
        String badgeInfoLevelText = null;
        BadgeInfoEntity badgeInfo = null;
        boolean badgeInfoNotNull = false;
        int badgeIntStatusLevelTextVisibility = 0;
        Badge badge = mBadge;

        // Either set bit leads to recomputing all three view values together; the bits added below
        // exist only in this local copy and never reach mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {
            int badgeActualLevel = 0;
            if (badge != null) {
                badgeInfo = badge.getInfo();
                badgeActualLevel = badge.getActualLevel();
            }
            badgeInfoNotNull = badgeInfo != null;
            // With a null badge the level stays 0, so the label reads the prefix followed by 0 but
            // is made invisible; a badge at level 3 gives the prefix followed by 3 and a visible
            // label.
            badgeInfoLevelText = levelText.getResources().getString(R.string.badge_level_indicator) + badgeActualLevel;
            boolean badgeLevelZero = badgeActualLevel == 0;
            // 0x20: badge name is shown, 0x10: empty text is shown
            if (badgeInfoNotNull) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            dirtyFlags |= badgeLevelZero ? 8L : 4L;
            // the level label stays hidden but keeps its space while the level is 0
            badgeIntStatusLevelTextVisibility = badgeLevelZero ? View.INVISIBLE : View.VISIBLE;
        }
        // The name is read only when badge info exists, which is the same case that set the 0x20
        // bit just above.
        if ((dirtyFlags & 0x20L) != 0 && badgeInfo != null) {
            badgeInfoNameText = badgeInfo.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.levelText, badgeInfoLevelText);
            this.levelText.setVisibility(badgeIntStatusLevelTextVisibility);
            // A missing badge or missing info gives an empty name, so the label does not keep its
            // previous text.
            TextViewBindingAdapter.setText(this.nameText, badgeInfoNotNull ? badgeInfoNameText : "");
        }
    }
    // dirty flag: 0x1 badge changed, 0x2 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
