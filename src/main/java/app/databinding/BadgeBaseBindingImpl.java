/*
 * Binds a badge detail screen to BadgeViewModel. It reads the badge LiveData nested in the model,
 * writes progress, name, description, progress text and a level label to the views, and wires the
 * close button to navigate up. Changes arrive two ways: setBadgeModel and model property changes
 * set bit 2, while a new value in the observed badge LiveData comes through onFieldChange and sets
 * bit 1. Each path requests a rebind, and executeBindings then snapshots and clears the dirty bits
 * under the lock and rereads the whole chain from model to badge.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.navigation.Navigation;

import com.galmetia.network.R;
import com.galmetia.network.model.badge2.Badge;
import com.galmetia.network.model.badge2.BadgeInfoEntity;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.ImageButton;
import com.galmetia.network.viewModel.BadgeOperation;
import com.galmetia.network.viewModel.BadgeViewModel;

import app.binding.listener.ViewClickListener;

public class BadgeBaseBindingImpl extends BadgeBaseBinding implements ViewClickListener.ClickCallback {

    // views
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener clickListener;
    /**
     * Bits: 1 badgeDetail changed, 2 model replaced or changed, 4 full rebind. The constructor's
     * invalidateAll() sets it to 4.
     */
    public long dirtyFlags = -1;

    /**
     * Maps each view id that has no binding expression to its index in the array built by
     * mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        // Indices 1 to 6 are left out. They are the views whose tags the constructor clears and
        // that executeBindings() writes to or listens on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.badge_main_header, 7);
        sViewsWithIds.put(com.lokalise.sdk.R.id.title, 8);
        sViewsWithIds.put(R.id.ll_badge_info, 9);
        sViewsWithIds.put(R.id.iv_badge, 10);
        sViewsWithIds.put(R.id.tv_mission_label, 11);
        sViewsWithIds.put(R.id.tv_badge_subject, 12);
        sViewsWithIds.put(R.id.v_space_extend, 13);
        sViewsWithIds.put(R.id.v_divider, 14);
        sViewsWithIds.put(R.id.tv_level_label, 15);
        sViewsWithIds.put(R.id.ll_badge_level, 16);
        sViewsWithIds.put(R.id.tv_saved_badge, 17);
    }

    public BadgeBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 is the array length: index 0 for the root layout, 1 to 6 for the bound views, and 7
        // to 17 for the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private BadgeBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed slots, matching onFieldChange(): 0 badgeDetail, 1 the view model.
        super(bindingComponent, root, 2
                , (RelativeLayout) bindings[7]
                , (ImageButton) bindings[1]
                , (ImageButton) bindings[10]
                , (LinearLayoutCompat) bindings[9]
                , (LinearLayout) bindings[16]
                , (ProgressBar) bindings[4]
                , (FlatButton) bindings[8]
                , (FlatButton) bindings[12]
                , (FlatButton) bindings[6]
                , (FlatButton) bindings[3]
                , (FlatButton) bindings[15]
                , (FlatButton) bindings[11]
                , (FlatButton) bindings[2]
                , (FlatButton) bindings[5]
                , (FlatButton) bindings[17]
                , (View) bindings[14]
                , (View) bindings[13]
        );

        // mapBindings found the bound views through their layout tags. Those tags are cleared now
        // that the views are held in fields.
        this.closeButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.descriptionText.setTag(null);
        this.levelText.setTag(null);
        this.nameText.setTag(null);
        this.progressText.setTag(null);
        // Storing the binding on the root under the dataBinding key lets the data binding library
        // find this binding from the view later.
        root.setTag(R.id.dataBinding, this);
        // The listener is created once and attached to the close button only on a full rebind. The
        // 1 comes back as viewId in onViewClick, which does not use it.
        this.clickListener = new ViewClickListener(this, 1);

        // Marks everything dirty, so the first executeBindings attaches the click listener and
        // fills every view.
        invalidateAll();
    }

    /**
     * Handles a property change on the model itself. Only fieldId 0, the id for a change of all
     * properties, sets bit 2 and reports the change as handled. Any other id returns false and
     * leads to no rebind.
     */
    public final boolean onChangeModelField(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
            default: break;
        }

        return false;
    } // onChangeModelField

    /**
     * A new value in the observed badge LiveData arrives with fieldId 0 and sets bit 1. Any other
     * id is left unhandled.
     */
    public final boolean onChangeBadgeDetail(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
            default: break;
        }

        return false;
    } // onChangeBadgeDetail

    /**
     * Routes by the slot number used at registration: slot 0 is the LiveData registered in
     * executeBindings, and slot 1 is the model registered in setBadgeModel. Returning true makes
     * the base class request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeBadgeDetail(fieldId);

            case 1:
                return this.onChangeModelField(fieldId);
        }

        return false;
    } // onFieldChange

    // the close button navigates up
    @Override
    public final void onViewClick(int viewId, View view) {
        // The navigation controller is looked up from the clicked view. The button must therefore
        // sit inside a navigation host's hierarchy, or the lookup throws.
        Navigation.findNavController(view);
        Navigation.findNavController(view);
        Navigation.findNavController(view).navigateUp();
    } // onViewClick

    @Override
    public void executeBindings() {
        long dirtyFlags;

        // local variables
        String levelLabel = null;
        String progressTextValue = null;
        int levelVisibility = 0;

        synchronized (this) {
            // Copying and zeroing the bits under the lock means a change that arrives while views
            // are being written sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        BadgeViewModel model = this.badgeModel;

        BadgeOperation badge2 = null;
        Badge badge = null;

        int actualLevel = 0;

        String levelTextResource = null;
        String name = null;
        int progressValue = 0;
        String description = null;

        BadgeInfoEntity info = null;

        LiveData badgeDetail = null;

        boolean actualLevelZero = false;

        // Mask 7 covers bits 1, 2 and 4, so any kind of change rereads the whole chain from model
        // down to badge.
        if ((dirtyFlags & 7) != 0) {
            if (model != null) {
                // read viewModel.badge2
                badge2 = model.getBadge2();
            }
            // badgeDetail stays null when the model or badge2 is missing. It is still registered
            // in slot 0 with null, so an older LiveData stops being observed.
            if (badge2 != null) {
                // read viewModel.badge2.badgeDetail
                badgeDetail = badge2.getBadgeDetail();
            }
            // update live data registration for badgeDetail
            this.updateLiveDataRegistration(0, badgeDetail);
            if (badgeDetail != null) {
                // read viewModel.badge2.badgeDetail.getValue()
                badge = (Badge) badgeDetail.getValue();
            }
            // Without a badge, progress and actualLevel stay 0 and the texts stay null, so the
            // level text ends up invisible.
            if (badge != null) {
                // read viewModel.badge2.badgeDetail.getValue().progressValue
                progressValue = badge.getProgressValue();
                // read viewModel.badge2.badgeDetail.getValue().info
                info = badge.getInfo();
                // read viewModel.badge2.badgeDetail.getValue().progressText
                progressTextValue = badge.getProgressText();
                // read viewModel.badge2.badgeDetail.getValue().actualLevel
                actualLevel = badge.getActualLevel();
            }
            if (info != null) {
                // read viewModel.badge2.badgeDetail.getValue().info.name
                name = info.getName();
                // read viewModel.badge2.badgeDetail.getValue().info.description
                description = info.getDescription();
            }
            // read viewModel.badge2.badgeDetail.getValue().actualLevel == 0
            actualLevelZero = actualLevel == 0;
            // read @string/badge_level_indicator
            levelTextResource = this.levelText.getResources().getString(R.string.badge_level_indicator);
            // read @string/badge_level_indicator + viewModel.badge2.badgeDetail.getValue().actualLevel
            levelLabel = levelTextResource + actualLevel;
            // For example, actualLevel 3 gives the level resource string followed by 3 and a
            // visible level text. actualLevel 0 still builds a label ending in 0, but makes the
            // text INVISIBLE, which keeps its space in the layout.
            if ((dirtyFlags & 7) != 0) {
                if (actualLevelZero) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // read viewModel.badge2.badgeDetail.getValue().actualLevel == 0 ? View.INVISIBLE : View.VISIBLE
            levelVisibility = actualLevelZero ? View.INVISIBLE : View.VISIBLE;
        }

        // The click listener never changes, so it is attached only on the full rebind that
        // invalidateAll sets.
        if ((dirtyFlags & 4) != 0) {
            this.closeButton.setOnClickListener(clickListener);
        }
        // With no badge, progress becomes 0 and name, description and progress text are set to
        // null.
        if ((dirtyFlags & 7) != 0) {
            this.progressBar.setProgress(progressValue);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.levelText, levelLabel);
            this.levelText.setVisibility(levelVisibility);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.progressText, progressTextValue);
        }
    } // executeBindings

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    } // hasPendingBindings

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are replaced by 4. Both masks in executeBindings()
            // include 4.
            this.dirtyFlags = 4;
        }

        requestRebind();
    } // invalidateAll

    @Override
    public void setBadgeModel(BadgeViewModel badgeModel) {
        // Slot 1 is the one onFieldChange() routes to onChangeModelField.
        this.updateRegistration(1, badgeModel);
        this.badgeModel = badgeModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        // The model is stored before the dirty bit is set, so the rebind that follows reads the
        // new model.
        requestRebind();
    } // setBadgeModel
}
