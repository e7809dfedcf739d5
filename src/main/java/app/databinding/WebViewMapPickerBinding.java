/*
 * Binds the map picker screen to a web view model and a map view model, and forwards both to an
 * included station detail binding. Setters and observed-field callbacks set bits in mDirtyFlags:
 * 0x1 and 0x2 from observed fields 0 and 1, 0x4 for a new web model, 0x8 for a new map model, and
 * 0x10 for a full rebind. executeBindings reads the web model's searchable flag to show or hide
 * the back text. It then pushes whichever models changed into the included binding and runs that
 * binding's pending work in the same pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.galmetia.network.R;
import com.galmetia.network.viewModel.MapViewModel;
import com.galmetia.network.viewModel.WebViewMapPickerViewModel;

public class WebViewMapPickerBinding extends MapPickerBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    public static final SparseIntArray VIEW_IDS;

    static {
        // The root in slot 0 includes the station detail layout, whose binding lands in slot 4 of
        // the seven-slot array.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(7);
        INCLUDED_LAYOUTS.setIncludes(
                0,
                new String[] {"layout_layout_webview_map_picker_station_detail"},
                new int[] {4},
                new int[] {R.layout.layout_layout_webview_map_picker_station_detail});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.title_bar, 3);
        VIEW_IDS.put(R.id.btn_location, 5);
        VIEW_IDS.put(R.id.map_view, 6);
    }
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    public WebViewMapPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private WebViewMapPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed fields, matching local ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (MapPickerBinding) bindings[4]
                , (com.google.android.gms.maps.MapView) bindings[6]
                , (View) bindings[3]
                );
        this.backText.setTag(null);
        if (this.pickerBinding != null) {
            // Links the included binding back to this one, so a rebind it requests runs through
            // this binding's pass.
            this.pickerBinding.mContainingBinding = this;
        }
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits. 0x10 is in every mask executeBindings checks, so
                // every step still runs.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own bits, so it is invalidated separately;
        // hasPendingBindings asks it too.
        pickerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pickerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setWebViewModel(@Nullable WebViewMapPickerViewModel WebViewModel) {
        // Observes the model as field 2. Its whole-object change notices (field id 0) reach
        // onChangeWebViewModel and set 0x4 again.
        updateRegistration(2, WebViewModel);
        this.webViewModel = WebViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
    @Override
    public void setMapModel(@Nullable MapViewModel MapModel) {
        updateRegistration(3, MapModel);
        this.mapModel = MapModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id has one handler. A true return marks the binding dirty and schedules
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchFlag(fieldId);
            case 1 :
                return onChangeSearchState(fieldId);
            case 2 :
                return onChangeWebViewModel(fieldId);
            case 3 :
                return onChangeMapViewModel(fieldId);
        }
        return false;
    }
    public final boolean onChangeSearchFlag(int fieldId) {
        // Only fieldId 0, a change of the whole observable, counts; notices about single
        // properties return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSearchState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMapViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean searchStateSearch = null;
        WebViewMapPickerViewModel webViewModelSearch = webViewModel;
        MapViewModel mapModelSearch = mapModel;
        int searchStateIsSearchAble0 = 0;
        boolean searchStateSearchValue = false;

        // Mask 0x16 covers bits 0x2, 0x4 and 0x10: the flag changed, a new web model arrived, or a
        // full rebind.
        if ((dirtyFlags & 0x16L) != 0) {

                if (webViewModelSearch != null) {
                    searchStateSearch = webViewModelSearch.isSearchAble();
                }
                // Registered each pass on whichever flag the current model returns, so replacing
                // the model moves the listener. A null flag drops the old listener.
                updateRegistration(1, searchStateSearch);

                if (searchStateSearch != null) {
                    searchStateSearchValue = searchStateSearch.get();
                }
            if((dirtyFlags & 0x16L) != 0) {
                if(searchStateSearchValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: a flag of true gives VISIBLE. When it later turns false, its notice
                // sets 0x2 and the next pass sets GONE. A null model or flag reads as false, so
                // the text is hidden.
                if(searchStateSearchValue) {
                    searchStateIsSearchAble0 = View.VISIBLE;
                }
                else {
                    searchStateIsSearchAble0 = View.GONE;
                }
        }
        if ((0x16L & dirtyFlags) != 0) {
            this.backText.setVisibility(searchStateIsSearchAble0);
        }
        // 0x14 means a new web model or a full rebind; 0x18 below does the same for the map model.
        if ((dirtyFlags & 0x14L) != 0) {
                this.pickerBinding.setWebViewMapPickerViewModel(webViewModelSearch);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                this.pickerBinding.setMapViewModel(mapModelSearch);
        }
        // Runs after both setters, so the included binding binds the models just passed in.
        executeBindingsOn(pickerBinding);
    }
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
