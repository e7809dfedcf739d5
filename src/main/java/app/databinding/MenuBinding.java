/*
 * Concrete binding for the menu layout. It has no variables and no observed data, so it only wires
 * itself to the view tree. The static id table tells mapBindings which array index each menu view
 * takes. The private constructor hands those views to MenuBaseBinding, tags the root with this
 * binding and calls invalidateAll. A later executeBindings clears the pending flag and writes
 * nothing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.galmetia.network.R;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.ImageButton;

public class MenuBinding extends MenuBaseBinding {

    // views
    public final RelativeLayout rootLayout;
    /**
     * The class itself only assigns 2, in invalidateAll, and 0, in executeBindings.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(com.lokalise.sdk.R.id.title, 3);
        sViewsWithIds.put(R.id.menu_item, 4);
        sViewsWithIds.put(R.id.btn_logout, 5);
        sViewsWithIds.put(R.id.btn_delete_account, 6);
    }

    public MenuBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the array length: index 0 for the root layout and 1 to 6 for the ids in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed slots, so onFieldChange() always returns false. The view arguments are taken
        // from the array in a different order from their indices.
        super(bindingComponent, root, 0
                , (FlatButton) bindings[6]
                , (FlatButton) bindings[5]
                , (ImageButton) bindings[2]
                , (LinearLayoutCompat) bindings[4]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[1]
        );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets the data binding library retrieve this binding from the root view.
        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    } // onFieldChange

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only clears the flag that invalidateAll set. After that,
        // hasPendingBindings reports false.
        synchronized (this) {
            this.dirtyFlags = 0;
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
}
