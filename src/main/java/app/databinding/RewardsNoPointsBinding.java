/*
 * Binds the no-points rewards layout, where the only bound value is the root layout's visibility.
 * The parent RewardsBindingImpl calls setShowWelcome with its raw showWelcome value, which sets
 * bit 1 and requests a rebind. executeBindings then unboxes the value and hands it to
 * FocusUtils.setVisible for the root. With no observed slots, the view updates only through that
 * setter or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.screens.FocusUtils;

import com.galmetia.network.R;

public class RewardsNoPointsBinding extends RewardsNoPointsBaseBinding {

    // views
    public final ConstraintLayout rootLayout;
    /**
     * Bits: 1 showWelcome set, 2 full rebind. The constructor's invalidateAll() sets it to 2.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_sub_title, 3);
        sViewsWithIds.put(R.id.btn_get_points, 4);
    }

    public RewardsNoPointsBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array length: the root at 0 and the four ids in sViewsWithIds at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RewardsNoPointsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed slots because showWelcome is a plain field, not an observable,
        // so onFieldChange has nothing to route.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    } // onFieldChange

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // local variables
        Boolean showWelcome = this.showWelcome;

        boolean visible = false;

        // safeUnbox maps null to false. The parent sends null when its own LiveData or value is
        // missing, which passes false for this layout.
        if ((dirtyFlags & 3) != 0) {
            // read showWelcome
            visible = ViewDataBinding.safeUnbox(showWelcome);
        }

        if ((dirtyFlags & 3) != 0) {
            FocusUtils.setVisible(this.rootLayout, visible);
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
            this.dirtyFlags = 2;
        }

        requestRebind();
    } // invalidateAll

    @Override
    public void setShowWelcome(Boolean showWelcome) {
        // The value is stored before bit 1 is set, so the rebind reads the new value.
        this.showWelcome = showWelcome;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        requestRebind();
    } // setShowWelcome
}
