/*
 * Binds the web map picker: the selected marker's name and address go to title and addressText,
 * and nameText shows the distance from the map's last known location to that marker. Each setter
 * and field callback sets one dirty bit (0x1 for the web view model, 0x2 for the map view model)
 * and requests a rebind, and invalidateAll sets 0x4. executeBindings takes and clears the bits
 * under the lock, rewrites name and address when 0x1 or 0x4 is set, and recomputes the distance on
 * any bit.
 */
package app.databinding;

import android.location.Location;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.map.ads.AdRangeFormatter;

import com.galmetia.network.model.web.MapPicker;
import com.galmetia.network.viewModel.MapViewModel;
import com.galmetia.network.viewModel.WebViewMapPickerViewModel;
import com.lokalise.sdk.R;

public class WebMapPickerBinding extends MapPickerBinding    {

    /**
     * Slots filled by id: icon 4, vm_title 5, btn_appoint 6. Slot 0 is the root, and slots 1 to 3
     * are title, addressText and nameText, matching the casts in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(com.galmetia.network.R.id.vm_title, 5);
        sViewsWithIds.put(com.galmetia.network.R.id.btn_appoint, 6);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayoutCompat mboundView0;
    public final TextView nameText;

    public WebMapPickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private WebMapPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two ids dispatched in onFieldChange().
        super(bindingComponent, root, 2
                , (TextView) bindings[2]
                , (Button) bindings[6]
                , (ImageView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
        );
        // Throws when no DataBindingComponent was supplied; AdRangeFormatter is the class named in
        // that check.
        ensureBindingComponentIsNotNull(AdRangeFormatter.class);
        this.addressText.setTag(null);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.title.setTag(null);
        root.setTag(com.galmetia.network.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setWebViewMapPickerViewModel(WebViewMapPickerViewModel webViewMapPickerViewModel) {
        // Local field 0 ties later whole-object changes of this view model to bit 0x1 through
        // onWebMapViewModelChanged().
        updateRegistration(0, webViewMapPickerViewModel);
        this.webMapViewModel = webViewMapPickerViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public void setMapViewModel(MapViewModel mapViewModel) {
        // Bit 0x2 refreshes only the distance; title and address need 0x1 or 0x4.
        updateRegistration(1, mapViewModel);
        this.mapViewModel = mapViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onWebMapViewModelChanged((WebViewMapPickerViewModel) object, fieldId);
            case 1 :
                return onMapViewModelChanged((MapViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * In both handlers only fieldId 0 sets the bit; a notification for any other property id
     * returns false and leaves the views as they are.
     */
    public final boolean onWebMapViewModelChanged(WebViewMapPickerViewModel webViewMapPickerViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onMapViewModelChanged(MapViewModel mapViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals so the pass works on one consistent pair of view models.
        WebViewMapPickerViewModel webMapViewModel = this.webMapViewModel;
        String addressTextCurrentSelectMarkerGetAddress = null;
        MapViewModel mapViewModel = this.mapViewModel;
        MapPicker.VMData currentSelectMarker = null;
        Location mapViewModelCurrentLocation = null;
        String titleCurrentSelectMarkerGetName = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The marker and location are read whenever any bit is set, since the distance below
            // needs both even when only the map view model changed.
            if (webMapViewModel != null) {
                // read webMapViewModel.currentSelectMarker
                currentSelectMarker = webMapViewModel.getCurrentSelectMarker();
            }
            if (mapViewModel != null) {
                // read mapViewModel.lastKnownLocation
                mapViewModelCurrentLocation = mapViewModel.getLastKnownLocation();
            }


            // With only 0x2 set, name and address stay null here but are not written, because the
            // write below uses the same 0x5 mask.
            if ((dirtyFlags & 0x5L) != 0) {
                if (currentSelectMarker != null) {
                    // read webMapViewModel.currentSelectMarker.name
                    titleCurrentSelectMarkerGetName = currentSelectMarker.getName();
                    // read webMapViewModel.currentSelectMarker.address
                    addressTextCurrentSelectMarkerGetAddress = currentSelectMarker.getAddress();
                }
            }

        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, addressTextCurrentSelectMarkerGetAddress);
            TextViewBindingAdapter.setText(this.title, titleCurrentSelectMarkerGetName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextView view = this.nameText;
            String distanceText;
            // No selected marker gives an empty distance text.
            if (currentSelectMarker != null) {
                double longitude = mapViewModelCurrentLocation.getLongitude();
                double latitude = mapViewModelCurrentLocation.getLatitude();
                double markerLongitude = currentSelectMarker.getCoordinate().getLongitude();
                double markerLatitude = currentSelectMarker.getCoordinate().getLatitude();
                // haversine distance in metres between the current location and the selected marker
                double latitudeRad = latitude * 0.017453292519943295;
                double markerLatitudeRad = markerLatitude * 0.017453292519943295;
                double two = 2;
                // h = sin²(Δlat/2) + cos φ1·cos φ2·sin²(Δlon/2), with degrees converted to radians
                // by multiplying by π/180.
                double latitudeTerm = Math.pow(Math.sin((markerLatitudeRad - latitudeRad) / two), 2.0);
                double cosProduct = Math.cos(markerLatitudeRad) * Math.cos(latitudeRad);
                double haversine = Math.pow(Math.sin((markerLongitude * 0.017453292519943295 - longitude * 0.017453292519943295) / two),
                        2.0) * cosProduct + latitudeTerm;
                // 6378137 m is the WGS-84 equatorial radius. Example: two points 0.01° of latitude
                // apart give h ≈ 7.6e-9, and 2·atan2(√h, √(1−h)) ≈ 1.745e-4 rad, about 1113.2 m.
                double distance = 6378137 * (Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine)) * two);
                // Above 1000 m the text is kilometres with one decimal, so 1113.2 m gives "1.1"
                // plus the km suffix; 1000 m or less is truncated to whole metres, so 999.9 m
                // gives "999". %.1f uses the default locale, so the separator may be a comma.
                if (distance > 1000) {
                    distanceText = String.format("%.1f%s", distance / 1000.0F,
                            view.getResources().getString(com.galmetia.network.R.string.map_distance_km));
                } else {
                    distanceText = String.format("%d%s", (int) distance,
                            view.getResources().getString(com.galmetia.network.R.string.map_distance_m));
                }
            } else {
                distanceText = "";
            }
            view.setText(distanceText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit; it matches both masks 0x7 and 0x5, so the next pass
            // writes all three texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
