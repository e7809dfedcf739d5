/*
 * Binds the station sheet to a MapViewModel and to an included day-of-week binding.
 * setMapViewModel() registers the model in slot 1. executeBindings() reads currentMarkerData and
 * registers it in slot 0, so its changes set 0x1. From it the pass fills the name, address,
 * distance, an optional maintenance notice and the sheet's visibility. The included binding is
 * invalidated, checked for pending work, given the lifecycle owner and executed along with this
 * one. Header taps go through headerClickListener to onViewClick(), which asks the model to toggle
 * the detail.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.binding.listener.ViewClickListener;

import com.galmetia.network.R;
import com.galmetia.network.maputil.ui.BulletinBoard;
import com.galmetia.network.model.MaintenanceNoticeData;
import com.galmetia.network.maputil.ui.ImagesSliderRecyclerView;
import com.galmetia.network.model.marker.MarkerData;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.MapViewModel;

/**
 * Binding for the station sheet (map_detail_view). The sheet shows the selected marker's name and
 * address and is hidden while no marker is selected; a tap on its header opens or closes it. Dirty
 * bits: 0x1 currentMarkerData, 0x2 view model, 0x4 full rebind.
 */
public class MarkerDetailBinding extends MapBottomSheetBindingBase implements ViewClickListener.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The green-hour layout is included directly under the tagged content layout (slot 4).
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(4, new String[]{"layout_green_hour"}, new int[]{5},
                new int[]{R.layout.layout_green_hour});
        sViewsWithIds = new SparseIntArray();
        // Indices 6 to 10 follow tagged slots 0 to 4 and the include at 5 in the 11-slot array.
        // The constructor casts each to a fixed type, so an index change needs a matching cast.
        sViewsWithIds.put(R.id.marker_detail, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.image_slider, 8);
        sViewsWithIds.put(R.id.station_distance, 9);
        sViewsWithIds.put(R.id.bt_location_detail_bulletin_board, 10);
    }

    /**
     * A ViewClickListener with id 1 that forwards header taps to onViewClick(). It is attached
     * only on a full rebind.
     */
    public final View.OnClickListener headerClickListener;
    /** The selected station's distance from the rider. */
    public final FlatButton stationDistance;
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = -1L;

    public MarkerDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MarkerDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views this layout does not have are passed as null.
        super(bindingComponent, root, 2
                , (FlatButton) bindings[2]
                , null
                , (FlatButton) bindings[3]
                , null
                , null
                , null
                , null
                , null
                , (LinearLayout) bindings[4]
                , null
                , (DayOfWeekBinding) bindings[5]
                , (BulletinBoard) bindings[10]
                , (RelativeLayout) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , null
                , null
                , (RelativeLayout) bindings[6]
                , (ImagesSliderRecyclerView) bindings[8]
                , null
                , (NestedScrollView) bindings[7]
                , null
        );
        // stationDistance is read by id here and is not passed to the base class, so this class
        // keeps it as its own field.
        this.stationDistance = (FlatButton) bindings[9];
        this.coordinatorLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.stationName.setTag(null);
        this.stationAddress.setTag(null);
        ((View) bindings[4]).setTag(null);
        // Linking the included binding to this one sends its rebind requests here, so both are
        // refreshed in one pass.
        if (this.dayOfWeekBinding != null) {
            this.dayOfWeekBinding.mContainingBinding = this;
        }
        root.setTag(R.id.dataBinding, this);
        this.headerClickListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so a full rebind redraws it as well.
        dayOfWeekBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        return dayOfWeekBinding.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, which it needs to observe LiveData.
        dayOfWeekBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setMapViewModel(MapViewModel mapViewModel) {
        // Slot 1 observes the model, and onFieldChange() maps that slot to bit 0x2.
        updateRegistration(1, mapViewModel);
        this.mMapViewModel = mapViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        requestRebind();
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
            }
        }
        return false;
    }

    @Override
    public final void onViewClick(int clickId, View view) {
        // clickId is not checked because only headerLayout uses this listener. With no model the
        // tap does nothing.
        MapViewModel viewModel = this.mMapViewModel;
        if (viewModel != null) {
            viewModel.toggleDetail();
        }
    }

    /**
     * Pattern for the notice's start and end times: year/month/day, then 24-hour hours and
     * minutes.
     */
    private static final String NOTICE_TIME = "yyyy/MM/dd HH:mm";

    /**
     * Above 1000 m in kilometres with one decimal, else whole metres (as the map picker's sheet);
     * empty while the distance is unknown.
     */
    private String distanceText(MarkerData markerData) {
        Float distance = markerData != null ? markerData.getDistance() : null;
        if (distance == null) {
            return "";
        }
        // For example, 1534 becomes 1.534 and prints as 1.5 followed by the km text. Exactly 1000
        // is not above the limit, so it falls through to metres. String.format uses the default
        // locale, so the decimal mark can differ.
        if (distance > 1000) {
            return String.format("%.1f%s", distance / 1000.0F, getRoot().getResources().getString(R.string.map_distance_km));
        }
        // The cast truncates toward zero, so 999.9 prints as 999 followed by the m text.
        return String.format("%d%s", (int) (float) distance, getRoot().getResources().getString(R.string.map_distance_m));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MapViewModel mapViewModel = this.mMapViewModel;
        // 0x7 covers every bit, so any change rereads the selected marker and refreshes every text
        // and visibility below.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<MarkerData> currentMarkerData = mapViewModel != null ? mapViewModel.getCurrentMarkerData() : null;
            // Registering the current field on each pass follows a model swap, and a null model
            // clears slot 0.
            updateRegistration(0, currentMarkerData);
            MarkerData markerData = currentMarkerData != null ? currentMarkerData.get() : null;
            TextViewBindingAdapter.setText(this.stationName, markerData != null ? markerData.getName() : null);
            TextViewBindingAdapter.setText(this.stationAddress, markerData != null ? markerData.getAddress() : null);
            TextViewBindingAdapter.setText(this.stationDistance, distanceText(markerData));
            // noticeFor() is called even when no marker is selected. With no notice the board gets
            // null text and is GONE. Otherwise its text is the string resource filled with both
            // times in NOTICE_TIME form.
            MaintenanceNoticeData notice = mapViewModel != null ? mapViewModel.noticeFor(markerData) : null;
            this.btLocationDetailBulletinBoard.setText(notice == null ? null : getRoot().getResources().getString(
                    R.string.map_maintenance_notice, notice.getStartTime().toString(NOTICE_TIME), notice.getEndTime().toString(NOTICE_TIME)));
            this.btLocationDetailBulletinBoard.setVisibility(notice != null ? View.VISIBLE : View.GONE);
            this.coordinatorLayout.setVisibility(markerData != null ? View.VISIBLE : View.GONE);
        }
        // Attached only on a full rebind, which the constructor's invalidateAll() starts.
        if ((dirtyFlags & 0x4L) != 0) {
            this.headerLayout.setOnClickListener(this.headerClickListener);
        }
        // This runs on every pass, so the included binding applies its own pending changes even
        // when no bit here is set.
        executeBindingsOn(this.dayOfWeekBinding);
    }
}
