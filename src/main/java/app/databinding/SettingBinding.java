/*
 * Binds the settings screen. It maps 43 view slots, one of which holds the binding of an included
 * layout, and shows or hides mDebugLayout and mSeparator from the mVisible flag. setVisible()
 * stores the flag, marks bit 0x2 and requests a rebind; executeBindings() then sets both layouts
 * to VISIBLE or GONE and passes on to the included binding. invalidateAll(), hasPendingBindings()
 * and setLifecycleOwner() also act on mSettingItem, so the included binding invalidates, reports
 * pending work and follows the lifecycle together with this one. mDirtyFlags is read and written
 * only under synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.galmetia.network.R;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.FontEditText;
import com.galmetia.network.ui.control.ImageButton;

public class SettingBinding extends SettingBindingBase {
    /**
     * Describes the single included layout. The view in slot 2 includes layout_item_setting, and
     * its binding goes into slot 4, which the constructor casts to SwitchBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 5 to 42. Slots 0 to 4 hold the root, the three views whose tags the
     * constructor clears, and the include.
     */
    public static final SparseIntArray sViewIds;
    // dirty flags: 0x1L = settingItem, 0x2L = visible, 0x4L = invalidate all
    public long mDirtyFlags = -1L;
    public final RelativeLayout mRootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(43);
        sIncludes.setIncludes(2, new String[]{"layout_item_setting"}, new int[]{4}, new int[]{R.layout.layout_item_setting});
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.title_bar, 5);
        sViewIds.put(R.id.close_button, 6);
        sViewIds.put(com.lokalise.sdk.R.id.title, 7);
        sViewIds.put(R.id.debug_latitude, 8);
        sViewIds.put(R.id.lat_minus, 9);
        sViewIds.put(R.id.latitude_input, 10);
        sViewIds.put(R.id.lat_plus, 11);
        sViewIds.put(R.id.debug_longitude, 12);
        sViewIds.put(R.id.lon_minus, 13);
        sViewIds.put(R.id.longitude_input, 14);
        sViewIds.put(R.id.lon_plus, 15);
        sViewIds.put(R.id.debug_my_account2, 16);
        sViewIds.put(R.id.my_account2_input, 17);
        sViewIds.put(R.id.dump_db_go_station, 18);
        sViewIds.put(R.id.dump_db_cluster, 19);
        sViewIds.put(R.id.to_eula, 20);
        sViewIds.put(R.id.to_subscribe, 21);
        sViewIds.put(R.id.cleanGoStationCache, 22);
        sViewIds.put(R.id.cleanRenreLorCache, 23);
        sViewIds.put(R.id.subscribe_record, 24);
        sViewIds.put(R.id.subscribe_record_text, 25);
        sViewIds.put(R.id.subscribe_record_switch, 26);
        sViewIds.put(R.id.ads_banner_setting, 27);
        sViewIds.put(R.id.ads_banner_text, 28);
        sViewIds.put(R.id.ads_banner_switch, 29);
        sViewIds.put(R.id.menu_item, 30);
        sViewIds.put(R.id.map_cluster, 31);
        sViewIds.put(R.id.map_cluster_text, 32);
        sViewIds.put(R.id.map_cluster_switch, 33);
        sViewIds.put(R.id.tv_holiday, 34);
        sViewIds.put(R.id.switch_dummy_holiday, 35);
        sViewIds.put(R.id.account_setting, 36);
        sViewIds.put(R.id.tv_account_setting, 37);
        sViewIds.put(R.id.version, 38);
        sViewIds.put(R.id.version_text, 39);
        sViewIds.put(R.id.version_number, 40);
        sViewIds.put(R.id.legal_information, 41);
        sViewIds.put(R.id.legal_information_text, 42);
    }

    public SettingBinding(DataBindingComponent bindingComponent, View root) {
        // Builds a 43-slot array; because sIncludes is passed, slot 4 holds the included layout's
        // binding rather than a plain view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, sIncludes, sViewIds));
    }

    private SettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields; slot 0 is settingItem, as onFieldChange() shows.
        // Each cast must match the slot's type in the layout, or inflation fails with a
        // ClassCastException.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[36]
                , (RelativeLayout) bindings[27]
                , (SwitchCompat) bindings[29]
                , (FlatButton) bindings[28]
                , (FlatButton) bindings[22]
                , (FlatButton) bindings[23]
                , (ImageButton) bindings[6]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[1]
                , (SwitchBinding) bindings[4]
                , (FlatButton) bindings[19]
                , (FlatButton) bindings[18]
                , (ImageButton) bindings[9]
                , (ImageButton) bindings[11]
                , (FontEditText) bindings[10]
                , (RelativeLayout) bindings[41]
                , (FlatButton) bindings[42]
                , (ImageButton) bindings[13]
                , (ImageButton) bindings[15]
                , (FontEditText) bindings[14]
                , (RelativeLayout) bindings[31]
                , (SwitchCompat) bindings[33]
                , (FlatButton) bindings[32]
                , (LinearLayout) bindings[30]
                , (FontEditText) bindings[17]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[24]
                , (SwitchCompat) bindings[26]
                , (FlatButton) bindings[25]
                , (SwitchCompat) bindings[35]
                , (FlatButton) bindings[7]
                , (RelativeLayout) bindings[5]
                , (FlatButton) bindings[20]
                , (FlatButton) bindings[21]
                , (FlatButton) bindings[37]
                , (FlatButton) bindings[34]
                , (RelativeLayout) bindings[38]
                , (FlatButton) bindings[40]
                , (FlatButton) bindings[39]
        );
        this.mSettingItemLayout.setTag(null);
        this.mDebugLayout.setTag(null);
        this.mSeparator.setTag(null);
        // Links the included binding back to this one, so a rebind it requests is routed through
        // this binding and carried out in this binding's executeBindings() pass.
        ViewDataBinding settingItem = this.mSettingItem;
        if (settingItem != null) {
            settingItem.mContainingBinding = this;
        }
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This must run after mSettingItem and mRootLayout are assigned, because invalidateAll() also
        // invalidates the included binding.
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0x1 and returns true. executeBindings() makes no view change for 0x1
     * alone, but it still runs the included binding.
     */
    public final boolean onChangeSettingItem(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked first, under the lock. The included binding is
            // asked only when they are all clear, and pending work in either counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mSettingItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces bits 0x1 and 0x2 with 0x4 instead of adding to them, since 0x4 alone makes
            // executeBindings() reapply visibility. The included binding is invalidated too, so
            // both redo all their work.
            mDirtyFlags = 0x4L;
        }
        mSettingItem.invalidateAll();
        super.requestRebind();
    }

    @Override
    public void setVisible(boolean visible) {
        // The value is stored before the dirty bit is set and the rebind is requested, so the pass
        // that follows reads the new value.
        super.mVisible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding uses the same lifecycle owner as this one.
        mSettingItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the included binding, is observed; other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeSettingItem(fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy-and-clear under the lock, so bits set during this pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visibleJavaLangObjectNull = false;
        int visibleMThreeAndroidVisibilityVISIBLEMThreeAndroidViewVISIBLE = 0;

        // mVisible is read outside the lock; it is false until setVisible(true) is called.
        visibleJavaLangObjectNull = mVisible;


        // 0x6 covers visible (0x2) and invalidate-all (0x4). For example, after invalidateAll() the flags are
        // 0x4, and 0x4 & 0x6 = 4, so visibility is applied. A settingItem change alone (0x1)
        // leaves visibility untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (visibleJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // true gives View.VISIBLE and false gives View.GONE, so hidden layouts also take up no
            // space.
            visibleMThreeAndroidVisibilityVISIBLEMThreeAndroidViewVISIBLE = ((visibleJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mDebugLayout.setVisibility(visibleMThreeAndroidVisibilityVISIBLEMThreeAndroidViewVISIBLE);
            this.mSeparator.setVisibility(visibleMThreeAndroidVisibilityVISIBLEMThreeAndroidViewVISIBLE);
        }
        // Runs on every pass, so the included binding's pending work is done even when none of
        // this binding's bits were set.
        executeBindingsOn(mSettingItem);
    }
}
