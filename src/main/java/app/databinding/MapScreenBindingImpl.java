/*
 * Binds the map screen's views to a MapViewModel. The constructors map the inflated layout into a
 * 23-slot array, pass its views and three included layout bindings to MapFragmentBindingBase, and
 * end with invalidateAll(). Changes arrive as bits in dirtyFlags from three places:
 * onFieldChange() for registered observables, setMapViewModel() and invalidateAll().
 * executeBindings() takes and clears those bits under the object lock, updates only the sections
 * whose masks they hit, and then runs the three included bindings. The single click listener, on
 * actionButton, forwards to MapViewModel.navigation() through onViewClick().
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import app.binding.listener.ViewClickListener;
import app.di.GlideRequestBuilder;
import app.di.GlideRequestManager;
import app.map.ads.AdRangeFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.galmetia.network.R;
import com.galmetia.network.model.User;
import com.galmetia.network.model.marker.MarkerData;
import com.galmetia.network.ui.animation.SequenceImgTextureView;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.map.MapContainer;
import com.galmetia.network.viewModel.MapViewModel;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Objects;

/**
 * Implements ViewClickListener.ClickCallback so that the listener built in the constructor calls
 * back into onViewClick().
 */
public class MapScreenBindingImpl extends MapFragmentBindingBase implements
        ViewClickListener.ClickCallback {

    // region databinding properties
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps a view id to its slot in the array from mapBindings(). For example, R.id.map goes to
     * slot 13, which the private constructor casts to FrameLayout. Slots 0–7 are not in this
     * table, and slots 10–12 come from sIncludes.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        // Allocates include data for all 23 slots. Only slot 0, the MapContainer root, has
        // includes, and its three layouts fill slots 10, 11 and 12. The private constructor casts
        // these to MapBottomSheetBindingBase, RenreLorBinding and ProfileMenuBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(
                0,
                new String[]{
                        "map_detail_view",
                        "floating_swap_battle",
                        "profile_menu"
                },
                new int[]{10, 11, 12},
                new int[]{
                        R.layout.map_detail_view,
                        R.layout.floating_swap_battle,
                        R.layout.profile_menu
                });
        sViewsWithIds = new SparseIntArray();
        // right_menu and contractBanner take slots 8 and 9, just below the include slots, and the
        // remaining ids take 13–22.
        sViewsWithIds.put(R.id.right_menu, 8);
        sViewsWithIds.put(R.id.contractBanner, 9);
        sViewsWithIds.put(R.id.map, 13);
        sViewsWithIds.put(R.id.iv_snow_animation, 14);
        sViewsWithIds.put(R.id.map_loading, 15);
        sViewsWithIds.put(R.id.header_view, 16);
        sViewsWithIds.put(R.id.notification_view, 17);
        sViewsWithIds.put(R.id.notification_description, 18);
        sViewsWithIds.put(R.id.main_panel, 19);
        sViewsWithIds.put(R.id.find_nearest_gs_image, 20);
        sViewsWithIds.put(R.id.button_support, 21);
        sViewsWithIds.put(R.id.footer_view, 22);
    }

    /**
     * Every bit is set until the constructor's call to invalidateAll() replaces the value with 0x200.
     */
    public long dirtyFlags = -1L;

    /**
     * This is one listener instance, attached to actionButton only when executeBindings() sees bit
     * 0x200. It is assigned before invalidateAll() schedules the first pass, so that pass finds it
     * set.
     */
    public final View.OnClickListener viewClickListener;
    // endregion

    public MapScreenBindingImpl(DataBindingComponent component, View rootView) {
        // mapBindings() fills one slot for each index 0–22 from the inflated views, guided by the
        // two static tables, and the private constructor unpacks the result.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 23, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the type the base constructor expects. The argument order, not the slot
     * number, decides which base field gets which view; for example, slot 0 is passed as the
     * MapContainer.
     */
    private MapScreenBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        // The 8 here matches the eight localFieldId cases, 0–7, handled in onFieldChange().
        super(component, rootView, 8,
                (RecyclerView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[7],
                (ImageView) bindings[21],
                (View) bindings[9],
                (CardView) bindings[4],
                (ImageView) bindings[20],
                (View) bindings[22],
                (View) bindings[16],
                (SequenceImgTextureView) bindings[14],
                (ProfileMenuBinding) bindings[12],
                (LinearLayout) bindings[19],
                (FrameLayout) bindings[13],
                (MapContainer) bindings[0],
                (MapBottomSheetBindingBase) bindings[10],
                (View) bindings[1],
                (RelativeLayout) bindings[15],
                (LinearLayout) bindings[5],
                (FlatButton) bindings[18],
                (RelativeLayout) bindings[17],
                (View) bindings[8],
                (RenreLorBinding) bindings[11],
                (FlatButton) bindings[6]
        );
        // Fails early when no DataBindingComponent was supplied, since executeBindings() calls
        // getAdRangeFormatter() on mBindingComponent.
        ensureBindingComponentIsNotNull(AdRangeFormatter.class);
        // Tags on the views that mapBindings() mapped are cleared once mapping has read them.
        this.recyclerView.setTag(null);
        this.openProfileMenu.setTag(null);
        this.imageviewLevel2.setTag(null);
        this.getCard.setTag(null);
        // Linking an included binding to this one routes its rebind requests through this binding.
        // Its work then runs from this binding's executeBindings() via executeBindingsOn().
        if (this.profileMenu != null) {
            this.profileMenu.mContainingBinding = this;
        }
        this.mapContainer.setTag(null);
        if (this.bottomSheetFull != null) {
            this.bottomSheetFull.mContainingBinding = this;
        }
        this.header.setTag(null);
        this.actionButton.setTag(null);
        if (this.renreLor != null) {
            this.renreLor.mContainingBinding = this;
        }
        this.scrim.setTag(null);
        // Tagging the root lets DataBindingUtil.getBinding(rootView) return this binding.
        rootView.setTag(R.id.dataBinding, this);
        // onViewClick() does not use its id argument, so the 1 passed here does not change what a
        // click does.
        this.viewClickListener = new ViewClickListener(this, 1);
        // Schedules the first full pass. Every section, including attaching the listener, depends
        // on the 0x200 bit that this sets.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites any pending bits with 0x200. Every mask tested in executeBindings() contains
            // 0x200, so the next pass redoes every section.
            this.dirtyFlags = 512L;
        }
        // The three included bindings are invalidated too, so they are also fully rebound when
        // executeBindingsOn() reaches them.
        this.bottomSheetFull.invalidateAll();
        this.renreLor.invalidateAll();
        this.profileMenu.invalidateAll();
        // Schedules a pass instead of binding at once, so bits set by other calls before it runs
        // are handled in that same pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own field is read under the lock. A true result can still come from
        // an included binding while dirtyFlags is 0.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.bottomSheetFull.hasPendingBindings()) {
            return true;
        }
        if (this.renreLor.hasPendingBindings()) {
            return true;
        }
        if (this.profileMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to the three included bindings so that they share this binding's
        // lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomSheetFull.setLifecycleOwner(lifecycleOwner);
        this.renreLor.setLifecycleOwner(lifecycleOwner);
        this.profileMenu.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument passed to updateRegistration() in executeBindings() and setMapViewModel(), for
        // example 7 for the view model and 5 for the ad list cache.
        switch (localFieldId) {
            case 0:
                return onChangeHideAdBanner(fieldId);
            case 1:
                return onChangeCurrentMarkerData(fieldId);
            case 2:
                return onChangeRenreLor(fieldId);
            case 3:
                return onChangeProfileMenu(fieldId);
            case 4:
                return onChangeMapDetailView(fieldId);
            case 5:
                return onChangeAdListCache(fieldId);
            case 6:
                return onChangeUserProfile(fieldId);
            case 7:
                return onChangeViewModel(fieldId);
        }
        // An id outside 0–7 returns false, which reports the change as not handled.
        return false;
    }

    /**
     * Like the other handlers, this sets its bit (here 0x8) and returns true only for fieldId 0.
     * Any other id returns false and leaves dirtyFlags unchanged.
     */
    public final boolean onChangeProfileMenu(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeMapDetailView(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeRenreLor(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 sets 0x80, which redraws every view-model section. fieldId 11 sets only 0x100,
     * which appears only in masks 0x3e3 and 0x380. Such a change therefore just re-reads the
     * location and radar orientation and rotates the marker.
     */
    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0x20 is only in mask 0x2a3. An ad list change therefore re-evaluates the banner and the ad
     * list visibility, but not the marker views.
     */
    public final boolean onChangeAdListCache(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x2 is in masks 0x2a3 and 0x282. A marker change therefore updates the marker views and,
     * because hideAds depends on hasMarkerData, the ad list visibility.
     */
    public final boolean onChangeCurrentMarkerData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x1 is only in mask 0x2a3: the banner flag is re-read and the ad list visibility is
     * recomputed.
     */
    public final boolean onChangeHideAdBanner(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x40 is only in mask 0x2c0, so a profile change reloads just the profile picture.
     */
    public final boolean onChangeUserProfile(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onViewClick(int id, View view) {
        // With no view model set, the click is ignored; otherwise the clicked view is passed to
        // navigation().
        MapViewModel viewModel = this.mMapViewModel;
        int sendSingleEventData = ((viewModel != null ? 1 : 0));
        if (sendSingleEventData != 0) {
            viewModel.navigation(view);
        }
    }

    @Override
    public void setMapViewModel(MapViewModel mapViewModel) {
        // Registering under id 7 replaces the previous view model's observer, so only this one's
        // changes reach onChangeViewModel(). A null argument drops the registration.
        updateRegistration(7, mapViewModel);
        this.mMapViewModel = mapViewModel;
        synchronized (this) {
            // 0x80 is in every mask of executeBindings() except the 0x200-only listener step, so a new view
            // model refreshes every section.
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock. A change that arrives while this pass runs
        // sets dirtyFlags again and gets its own pass instead of being lost.
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so that every section of this pass uses the same view model.
        MapViewModel mapViewModel = this.mMapViewModel;
        ObservableField currentMarkerData;
        MarkerData markerData;
        boolean hasMarkerData;
        String profilePhotoUrl;
        int markerActionsVisibility;
        int markerCardVisibility;
        int radarOrientation;
        boolean markerAvailable;
        boolean adBannerHidden;
        float markerAlpha;
        Marker currentLocation;
        // 0x3e3 combines every source bit read inside this block (0x1, 0x2, 0x20, 0x40, 0x80,
        // 0x100, 0x200).
        if ((localDirtyFlags & 0x3e3L) != 0L) {
            if ((localDirtyFlags & 0x2a3L) != 0L) {
                ObservableField hideAdBanner;
                if (mapViewModel != null) {
                    hideAdBanner = mapViewModel.getHideAdBanner();
                } else {
                    hideAdBanner = null;
                }
                // Registering under id 0 on each such pass follows a replaced observable. When the
                // view model is null, it drops the old registration.
                updateRegistration(0, hideAdBanner);
                // safeUnbox() turns a missing value into false, so a null view model or an empty
                // field counts as the banner being shown.
                adBannerHidden = ViewDataBinding.safeUnbox(hideAdBanner != null ? (Boolean) hideAdBanner.get() : null);
                // Bits above 0x200 are derived during the pass. 0x1000 (banner shown) triggers the
                // marker re-check below, because hideAds depends on hasMarkerData only when
                // adBannerHidden is false.
                localDirtyFlags |= adBannerHidden ? 0x2000L : 0x1000L;
            } else {
                adBannerHidden = false;
            }
            if ((localDirtyFlags & 0x282L) != 0L) {
                if (mapViewModel != null) {
                    currentMarkerData = mapViewModel.getCurrentMarkerData();
                } else {
                    currentMarkerData = null;
                }
                // Id 1 may be registered again under 0x1000 below; both calls take the observable
                // from the same view model.
                updateRegistration(1, currentMarkerData);
                if (currentMarkerData != null) {
                    markerData = (MarkerData) currentMarkerData.get();
                } else {
                    markerData = null;
                }
                hasMarkerData = markerData != null;
                boolean hideMarkerDataActions = markerData == null;
                localDirtyFlags |= hasMarkerData ? 0x20000L : 0x10000L;
                localDirtyFlags |= hideMarkerDataActions ? 0x200000L : 0x100000L;
                if (markerData != null) {
                    markerAvailable = markerData.isAvailable();
                } else {
                    markerAvailable = false;
                }
                localDirtyFlags |= markerAvailable ? 0x800L : 0x400L;
                // 8 is View.GONE and 0 is View.VISIBLE. getCard is hidden while marker data exists
                // and shown when there is none, while header and actionButton do the opposite.
                markerCardVisibility = hasMarkerData ? 8 : 0;
                markerActionsVisibility = hideMarkerDataActions ? 8 : 0;
                // unavailable markers are shown faded
                markerAlpha = markerAvailable ? 1.0F : 0.3F;
            } else {
                // markerAlpha and the two visibilities are applied only under mask 0x282, which
                // this branch has ruled out. hasMarkerData may still be recomputed by the 0x1000
                // step below.
                markerData = null;
                currentMarkerData = null;
                markerAvailable = false;
                hasMarkerData = false;
                markerActionsVisibility = 0;
                markerCardVisibility = 0;
                markerAlpha = 0.0F;
            }
            // Location and orientation come from plain getters, not registered observables, so
            // they are re-read only for bits 0x80, 0x100 or 0x200. A null view model leaves the
            // location null, which skips the rotation.
            if ((localDirtyFlags & 0x380L) != 0L && mapViewModel != null) {
                currentLocation = mapViewModel.getCurrentLocation();
                radarOrientation = mapViewModel.getRadarOrientation();
            } else {
                currentLocation = null;
                radarOrientation = 0;
            }
            // The photo URL stays null when either the observable or its User is null, which later
            // selects the default picture.
            if ((localDirtyFlags & 0x2c0L) != 0L) {
                ObservableField userProfile;
                if (mapViewModel != null) {
                    userProfile = mapViewModel.getUserProfile();
                } else {
                    userProfile = null;
                }
                updateRegistration(6, userProfile);
                User user;
                if (userProfile != null) {
                    user = (User) userProfile.get();
                } else {
                    user = null;
                }
                if (user != null) {
                    profilePhotoUrl = user.getPhotoUrl();
                } else {
                    profilePhotoUrl = null;
                }
            } else {
                profilePhotoUrl = null;
            }
        } else {
            // Reached when no bit of 0x3e3 is set, for example on a pass caused only by 0x4, 0x8
            // or 0x10. Every later mask is a subset of 0x3e3 or needs bits set inside it, so no
            // view here is touched and only the included bindings run.
            profilePhotoUrl = null;
            markerData = null;
            currentMarkerData = null;
            currentLocation = null;
            markerAlpha = 0.0F;
            adBannerHidden = false;
            markerAvailable = false;
            markerActionsVisibility = 0;
            hasMarkerData = false;
            markerCardVisibility = 0;
            radarOrientation = 0;
        }
        // Worked case, with only bit 0x20 set (ad list changed): the banner reads false, giving
        // 0x1000, but 0x282 did not match, so hasMarkerData is still the default false. This step
        // fetches the marker observable and computes the real value before hideAds uses it.
        if ((localDirtyFlags & 0x1000L) != 0L) {
            if (mapViewModel != null) {
                currentMarkerData = mapViewModel.getCurrentMarkerData();
            }
            updateRegistration(1, currentMarkerData);
            // With a null view model, currentMarkerData can be null here, and the result falls
            // back to markerData, which is also null in that case.
            hasMarkerData = (currentMarkerData != null ? (MarkerData) currentMarkerData.get() : markerData) != null;
            // The derived 0x10000/0x20000 bit is recorded only when the marker block above also
            // ran.
            if ((localDirtyFlags & 0x282L) != 0L) {
                localDirtyFlags |= hasMarkerData ? 0x20000L : 0x10000L;
            }
        }
        boolean hideAds;
        if ((localDirtyFlags & 0x2a3L) != 0L) {
            // Ads are hidden when the banner flag is set or a marker is selected. 0x4000 (not
            // hidden) is what allows the ad list to be read next.
            hideAds = adBannerHidden || hasMarkerData;
            localDirtyFlags |= hideAds ? 0x8000L : 0x4000L;
        } else {
            hideAds = false;
        }
        boolean adListEmpty;
        // The ad list is read, and registered under id 5, only when ads are not already hidden. A
        // null observable or a null list counts as empty.
        if ((localDirtyFlags & 0x4000L) != 0L) {
            ObservableField adListCache;
            if (mapViewModel != null) {
                adListCache = mapViewModel.getAdListCache();
            } else {
                adListCache = null;
            }
            updateRegistration(5, adListCache);
            List adList = null;
            if (adListCache != null) {
                adList = (List) adListCache.get();
            }
            int adCount = adList != null ? adList.size() : 0;
            adListEmpty = adCount == 0;
        } else {
            adListEmpty = false;
        }
        int showAdRecyclerViewve;
        // Example: banner shown, no marker and 3 cached ads give false || false, so the list is
        // VISIBLE (0). With 0 ads, or with a marker selected, it becomes GONE (8).
        if ((localDirtyFlags & 0x2a3L) != 0L) {
            boolean hideAdRecyclerView = hideAds || adListEmpty;
            localDirtyFlags |= hideAdRecyclerView ? 0x80000L : 0x40000L;
            showAdRecyclerViewve = hideAdRecyclerView ? 8 : 0;
        } else {
            showAdRecyclerViewve = 0;
        }

        if (((localDirtyFlags & 0x2a3L) != 0L)) {
            this.recyclerView.setVisibility(showAdRecyclerViewve);
        }

        if (((localDirtyFlags & 0x2c0L) != 0L)) {
            // The binding component's AdRangeFormatter supplies the Fragment whose lifecycle
            // Glide.with() ties the image request to.
            AdRangeFormatter adapter = mBindingComponent.getAdRangeFormatter();
            ImageView imageView = this.openProfileMenu;
            Objects.requireNonNull(adapter);
            Fragment fragment = adapter.getFragment();
            // Null and empty URLs both load the default drawable. Either way the image is
            // circle-cropped into openProfileMenu.
            if (profilePhotoUrl == null || profilePhotoUrl.length() == 0) {
                // default picture when the user has no photo
                ((GlideRequestManager) Glide.with(fragment))
                        .load(R.drawable.profile_pic_default)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                // The casts to GlideRequestManager and GlideRequestBuilder succeed only when Glide
                // returns those app types; otherwise a ClassCastException is thrown.
                RequestBuilder<Drawable> request = ((GlideRequestManager) Glide.with(fragment)).asDrawable();
                request.load(profilePhotoUrl);
                ((GlideRequestBuilder<Drawable>) request).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        }

        if (((localDirtyFlags & 0x282L) != 0L)) {
            // View.setAlpha() exists from API 11, hence the check. Both views get the same alpha,
            // 1.0 or 0.3.
            if (ViewDataBinding.SDK_INT >= 11) {
                this.imageviewLevel2.setAlpha(markerAlpha);
                this.scrim.setAlpha(markerAlpha);
            }
            this.getCard.setVisibility(markerCardVisibility);
            this.header.setVisibility(markerActionsVisibility);
            this.actionButton.setVisibility(markerActionsVisibility);
            // An unavailable marker leaves actionButton disabled as well as faded.
            this.actionButton.setEnabled(markerAvailable);
        }

        if (((localDirtyFlags & 0x380L) != 0L)) {
            AdRangeFormatter adapter = mBindingComponent.getAdRangeFormatter();
            Objects.requireNonNull(adapter);
            // turn the location marker to the radar orientation
            if (currentLocation != null) {
                currentLocation.setRotation(radarOrientation);
            }
        }

        // The bottom sheet include gets the same view model on a new view model (0x80) or a full
        // rebind (0x200). A change limited to 0x100 does not pass it again.
        if (((localDirtyFlags & 0x280L) != 0L)) {
            this.bottomSheetFull.setMapViewModel(mapViewModel);
        }
        if (((localDirtyFlags & 0x200L) != 0L)) {
            // The listener is attached only on a full rebind (0x200), that is, after invalidateAll().
            this.actionButton.setOnClickListener(this.viewClickListener);
        }
        // Each included binding runs its own pending work through executeBindingsOn(), after this
        // binding's views have been set.
        executeBindingsOn(this.bottomSheetFull);
        executeBindingsOn(this.renreLor);
        executeBindingsOn(this.profileMenu);
    }

    // dirty flag bits
    //   0x1: hideAdBanner
    //   0x2: currentMarkerData
    //   0x4: renreLor
    //   0x8: profileMenu
    //   0x10: mapDetailView
    //   0x20: adListCache
    //   0x40: userProfile
    //   0x80: viewModel
    //   0x100: viewModel property 11
    //   0x200: full rebind
}
