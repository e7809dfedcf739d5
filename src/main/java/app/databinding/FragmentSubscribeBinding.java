/*
 * Binds the subscribe screen's views to a SubscribeViewModel. setViewModel() registers the model
 * in observed slot 0 and marks it dirty. executeBindings() then rereads nextButtonText and
 * debugForSubscribe and registers them in slots 1 and 2, so their own changes come back through
 * onFieldChange(). The text goes to logoImg, and the flag sets subscribeButton's visibility.
 * Setters, onFieldChange() and invalidateAll() set dirty bits under the object lock, and
 * executeBindings() takes and clears them in one step. The user contract LiveData is stored for
 * getUserContract().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.galmetia.network.R;
import com.galmetia.network.model.Resource;
import com.galmetia.network.model.UserContract;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.SubscribeViewModel;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the subscribe screen (fragment_subscribe). The next button shows the view model's
 * nextButtonText, and the subscribe button is shown only while debugForSubscribe is set. Dirty
 * bits: 0x1 view model, 0x2 nextButtonText, 0x4 debugForSubscribe, 0x8 user contract, 0x10 full
 * rebind.
 */
public class FragmentSubscribeBinding extends SubscribeBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are bound by tag; the pager views and the plain views are found by id.
        sViewsWithIds = new SparseIntArray();
        // Indices 3 to 7 are slots in the 8-slot array that mapBindings() fills. The constructor
        // casts each slot to a fixed type, so a changed index needs a matching cast.
        sViewsWithIds.put(R.id.view_pager_tutorial, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.sign_out_view, 5);
        sViewsWithIds.put(R.id.subscribe_done_view, 6);
        sViewsWithIds.put(R.id.footer_view, 7);
    }

    // views
    public final FlatButton logoImg;
    public final ViewPager viewPagerTutorial;
    public final TextView signOutView;
    public final View subscribeDoneView;
    public final View footerView;
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = -1L;

    public FragmentSubscribeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FragmentSubscribeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views this layout does not have are passed as null. The tutorial pager is also the
        // pager that viewPager hides.
        super(bindingComponent, root, 3
                , null
                , (FlatButton) bindings[2]
                , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null
                , (RelativeLayout) bindings[0]
                , (TabLayout) bindings[4]
                , (ViewPager) bindings[3]
        );
        // logoImg in slot 1 is a FlatButton, and it is the view that executeBindings() gives the
        // nextButtonText value.
        this.logoImg = (FlatButton) bindings[1];
        this.viewPagerTutorial = (ViewPager) bindings[3];
        this.signOutView = (TextView) bindings[5];
        this.subscribeDoneView = (View) bindings[6];
        this.footerView = (View) bindings[7];
        // The tags that marked views for mapBindings() are cleared once the views are found, and
        // the root is then tagged with this binding.
        this.rootLayout.setTag(null);
        this.logoImg.setTag(null);
        this.subscribeButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This runs last, so the first pass sees every field assigned. It replaces the initial -1
        // with 0x10.
        invalidateAll();
    }

    public static FragmentSubscribeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_subscribe, root, attachToRoot);
    }

    public SubscribeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setViewModel(SubscribeViewModel viewModel) {
        // Slot 0 observes the model itself, and passing null drops the old registration.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    public LiveData<Resource<UserContract>> getUserContract() {
        return mUserContractLiveData;
    }

    public void setUserContract(LiveData<Resource<UserContract>> userContract) {
        setUserContractLiveData(userContract);
    }

    @Override
    public void setUserContractLiveData(LiveData<Resource<UserContract>> userContractLiveData) {
        // Kept for the fragment, which observes it itself; no view shows it.
        this.mUserContractLiveData = userContractLiveData;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bits are replaced by 0x10, which both
            // masks in executeBindings() include.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 (the whole object) marks a change, as in the other bindings.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            switch (localFieldId) {
                case 0:
                    mDirtyFlags |= 0x1L;
                    return true;
                case 1:
                    mDirtyFlags |= 0x2L;
                    return true;
                case 2:
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscribeViewModel viewModel = this.mViewModel;
        // 0x13 covers full rebind, view model and nextButtonText. For example, a new
        // nextButtonText value sets only 0x2, so only this block runs. A new view model sets 0x1,
        // which both blocks test.
        if ((dirtyFlags & 0x13L) != 0) {
            ObservableField<String> nextButtonText = viewModel != null ? viewModel.getNextButtonText() : null;
            // Registering again here moves slot 1 to the current model's field, or clears it when
            // there is none.
            updateRegistration(1, nextButtonText);
            // A null model or field shows null text.
            TextViewBindingAdapter.setText(this.logoImg, nextButtonText != null ? nextButtonText.get() : null);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ObservableBoolean debugForSubscribe = viewModel != null ? viewModel.getDebugForSubscribe() : null;
            updateRegistration(2, debugForSubscribe);
            // A missing model or flag counts as false, so the button is GONE and takes no space.
            boolean debug = debugForSubscribe != null && debugForSubscribe.get();
            this.subscribeButton.setVisibility(debug ? View.VISIBLE : View.GONE);
        }
    }
}
