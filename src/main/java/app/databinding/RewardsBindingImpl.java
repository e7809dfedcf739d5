/*
 * Hosts two included layouts, one for the with-points rewards view and one for the no-points view,
 * and drives both from RewardsViewModel's showWelcome LiveData. The parent observes the model in
 * slot 0 and showWelcome in slot 1. On a change, executeBindings passes the model down to the
 * points binding and hands the two children opposite readings of showWelcome, then runs each
 * child's pending bindings in the same pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner reach into both children, so they stay in step with the parent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.galmetia.network.R;
import com.galmetia.network.viewModel.RewardsViewModel;

public class RewardsBindingImpl extends RewardsBinding {

    // views
    public final ConstraintLayout rootLayout;
    public final FrameLayout welcomeContainer;
    /**
     * Bits: 1 model replaced or changed, 2 showWelcome changed, 4 full rebind. The constructor's
     * invalidateAll() sets it to 4.
     */
    public long dirtyFlags = -1;
    // descendant bindings
    public final RewardsPointsBaseBinding pointsBinding;
    public final RewardsNoPointsBaseBinding noPointsBinding;

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // 5 is the array length. The includes sit inside the container at index 1 and take indices
        // 2 and 3, with the title image at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"layout_rewards_with_points", "layout_rewards_no_points"}, new int[]{2, 3},
                new int[]{R.layout.layout_rewards_with_points, R.layout.layout_rewards_no_points});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_reward_title, 4);
    }

    public RewardsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RewardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed slots, matching onFieldChange(): 0 the view model, 1 showWelcome.
        super(bindingComponent, root, 2, (ImageView) bindings[4]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.welcomeContainer = (FrameLayout) bindings[1];
        this.welcomeContainer.setTag(null);
        // The included layouts arrive as their bindings. Setting mContainingBinding makes a
        // child's rebind request go to this binding, which then runs the child inside its own
        // executeBindings.
        this.pointsBinding = (RewardsPointsBaseBinding) bindings[2];
        if (this.pointsBinding != null)
            this.pointsBinding.mContainingBinding = this;

        this.noPointsBinding = (RewardsNoPointsBaseBinding) bindings[3];
        if (this.noPointsBinding != null)
            this.noPointsBinding.mContainingBinding = this;

        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    /**
     * Only fieldId 0, a change of all model properties, sets bit 1, so the points binding receives
     * the model again.
     */
    public final boolean onChangeModelField(int fieldId) {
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
    } // onChangeModelField

    /**
     * A new showWelcome value sets bit 2, which is in mask 7 but not in mask 5, so only the two
     * showWelcome values are pushed down.
     */
    public final boolean onChangeShowWelcome(int fieldId) {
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
    } // onChangeShowWelcome

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModelField(fieldId);

            case 1:
                return this.onChangeShowWelcome(fieldId);
        }

        return false;
    } // onFieldChange

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        RewardsViewModel model = this.rewardsViewModel;

        boolean notShowWelcome = false;

        LiveData<Boolean> showWelcome = null;

        Boolean showWelcomeValue = null;

        // Mask 7 covers every bit, so showWelcome is reread and re-registered in slot 1 on any
        // change.
        if ((dirtyFlags & 7) != 0) {
            if (model != null) {
                // read viewModel.showWelcome
                showWelcome = model.getShowWelcome();
            }
            // update live data registration for showWelcome
            this.updateLiveDataRegistration(1, showWelcome);
            if (showWelcome != null) {
                // read viewModel.showWelcome.getValue()
                showWelcomeValue = showWelcome.getValue();
            }
            // read !viewModel.showWelcome.getValue()
            notShowWelcome = !(ViewDataBinding.safeUnbox(showWelcomeValue)
                    );
        }

        // Mask 5 is bits 1 and 4: a new or changed model, or a full rebind.
        if ((dirtyFlags & 5) != 0) {
            this.pointsBinding.setModel(model);
        }

        // For example, showWelcome true gives the points layout false and the no-points layout
        // true. A null value unboxes to false, so the points layout gets true and the no-points
        // layout gets null.
        if ((dirtyFlags & 7) != 0) {
            this.pointsBinding.setShowWelcome(((Boolean) (notShowWelcome)));
            // The no-points child receives the raw Boolean, null included, and unboxes it itself.
            this.noPointsBinding.setShowWelcome(((Boolean) (showWelcomeValue)));
        }

        // run the pending bindings of the included layouts
        executeBindingsOn(this.pointsBinding);
        executeBindingsOn(this.noPointsBinding);
    } // executeBindings

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in either child counts as pending for the parent.
        if (this.pointsBinding.hasPendingBindings())
            return true;

        if (this.noPointsBinding.hasPendingBindings())
            return true;

        return false;
    } // hasPendingBindings

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }

        // Invalidating the children too makes a full parent rebind redo every child view.
        this.pointsBinding.invalidateAll();
        this.noPointsBinding.invalidateAll();

        requestRebind();
    } // invalidateAll

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the children use the same lifecycle as the parent.
        this.pointsBinding.setLifecycleOwner(lifecycleOwner);
        this.noPointsBinding.setLifecycleOwner(lifecycleOwner);
    } // setLifecycleOwner

    @Override
    public void setRewardsViewModel(RewardsViewModel rewardsViewModel) {
        // Slot 0 is the one onFieldChange() routes to onChangeModelField. Bit 1 falls in both masks 5 and 7.
        this.updateRegistration(0, rewardsViewModel);
        this.rewardsViewModel = rewardsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        requestRebind();
    } // setRewardsViewModel
}
