/*
 * Keeps a layout's icon and visibility in step with RenreLorViewModel through three observed
 * slots: the event LiveData in slot 0, shouldShow in slot 1 and the model in slot 2. Each change
 * ORs its own dirty bit and requests a rebind. executeBindings then uses mask 21 to reload the
 * icon and mask 22 to recompute visibility, so a new shouldShow value does not reload the icon and
 * a new event does not touch visibility. Icons load through Lottie when the event marks them as
 * Lottie, and through Glide as bitmaps otherwise.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmetia.network.R;
import com.galmetia.network.model.GlideUrlWithCache;
import com.galmetia.network.ui.map.MapFragment;
import com.galmetia.network.viewModel.RenreLorViewModel;

import app.binding.listener.ViewClickListener;
import app.di.GlideHelper;
import app.di.GlideRequestBuilder;
import app.log.NetLog;
import app.repository.CampaignGameData;
import app.screens.AnimationImageTarget;
import app.screens.LottieCompositionListener;
import app.screens.LottieErrorListener;

/**
 * Binds the swap battle icon and the root visibility to RenreLorViewModel. A click on the root
 * layout sends the current event value to the map fragment listener.
 */
public class RenreLorBindingImpl extends RenreLorBinding implements ViewClickListener.ClickCallback {

    // views
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener clickListener;
    /**
     * Bits: 1 renreLorEvent changed, 2 shouldShow changed, 4 model replaced or changed, 8
     * listener replaced, 16 full rebind. The constructor's invalidateAll() replaces the -1 with 16.
     */
    public long dirtyFlags = -1;

    public RenreLorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 2 is the array length, one entry each for the root layout and the animation view. No id
        // table is passed because both views are bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private RenreLorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed slots, matching onFieldChange(): 0 renreLorEvent, 1 shouldShow, 2 the
        // view model. The bindings array holds the root layout at index 0 and the animation view
        // at index 1.
        super(bindingComponent, root, 3, (LottieAnimationView) bindings[1]);

        // The tag was only needed by mapBindings to find this view.
        this.animationView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The 1 comes back as viewId in onViewClick, which does not use it.
        clickListener = new ViewClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so every pending bit is replaced by 16. Every mask in
            // executeBindings() includes 16.
            this.dirtyFlags = 16;
        }

        requestRebind();
    } // invalidateAll

    /**
     * A change of all properties on the model, fieldId 0, sets bit 4, which is in both masks 21
     * and 22. Other ids are ignored.
     */
    public final boolean onChangeModel(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            default: break;
        }

        return false;
    } // onChangeModel

    /**
     * A new shouldShow value sets bit 2. Only mask 22 contains that bit, so only the visibility is
     * redone.
     */
    public final boolean onChangeShouldShow(int fieldId) {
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
    } // onChangeShouldShow

    /**
     * A new event sets bit 1. Only mask 21 contains that bit, so the icon is reloaded without
     * touching visibility.
     */
    public final boolean onChangeRenreLorEvent(int fieldId) {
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
    } // onChangeRenreLorEvent

    /**
     * Returning true makes the base class request a rebind. The slot numbers match those passed to
     * the registration calls.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeRenreLorEvent(fieldId);

            case 1:
                return this.onChangeShouldShow(fieldId);

            case 2:
                return this.onChangeModel(fieldId);
        }

        return false;
    } // onFieldChange

    @Override
    public final void onViewClick(int viewId, View view) {
        // The listener and the model are read at click time, so setting either takes effect
        // without waiting for a rebind. A null listener or model makes the click do nothing, but a
        // null event value is still passed to onResult.
        MapFragment.ResultListener mapFragmentListener = this.mapFragmentListener;
        RenreLorViewModel model = this.renreLorViewModel;

        if (mapFragmentListener != null && model != null) {
            LiveData<CampaignGameData> renreLorEvent = model.getRenreLorEvent();
            if (renreLorEvent != null) {
                mapFragmentListener.onResult(renreLorEvent.getValue());
            }
        }
    } // onViewClick

    @Override
    public void executeBindings() {
        long dirtyFlags;

        // local variables
        boolean shouldShowGet = false;
        int visibility = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        RenreLorViewModel model = this.renreLorViewModel;

        String iconUrl = null;
        String iconFileName = null;
        boolean isIconLottie = false;

        LiveData<CampaignGameData> renreLorEvent = null;

        LiveData<Boolean> shouldShow = null;

        CampaignGameData renreLorEventGet = null;

        // 23 is 16|4|2|1, so any bit except the listener bit 8 enters this block.
        if ((dirtyFlags & 23) != 0) {
            // Mask 21 is 16|4|1: a full rebind, a new model or a new event.
            if ((dirtyFlags & 21) != 0) {
                // A missing model leaves renreLorEvent null. It is still registered in slot 0, so
                // an older event LiveData stops being observed.
                if (model != null) {
                    // read viewModel.renreLorEvent
                    renreLorEvent = model.getRenreLorEvent();
                }
                // update live data registration for renreLorEvent
                this.updateLiveDataRegistration(0, renreLorEvent);
                if (renreLorEvent != null) {
                    // read viewModel.renreLorEvent.getValue()
                    renreLorEventGet = renreLorEvent.getValue();
                }
                if (renreLorEventGet != null) {
                    iconUrl = renreLorEventGet.getIconUrl();
                    isIconLottie = renreLorEventGet.isIconLottie();
                    iconFileName = renreLorEventGet.getIconFileName();
                }
            }

            if ((dirtyFlags & 22) != 0) {
                // Without a model, shouldShow stays null and unboxes to false, so the root becomes
                // GONE.
                if (model != null) {
                    // read viewModel.shouldShow
                    shouldShow = model.getShouldShow();
                }
                // update live data registration for shouldShow
                this.updateLiveDataRegistration(1, shouldShow);
                // read viewModel.shouldShow.getValue()
                shouldShowGet = ViewDataBinding.safeUnbox(shouldShow != null ? shouldShow.getValue() : null);

                if ((dirtyFlags & 22) != 0) {
                    if (shouldShowGet) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                // read !viewModel.shouldShow.getValue()
                visibility = !shouldShowGet ? View.GONE : View.VISIBLE;
            }
        }

        if ((dirtyFlags & 21) != 0) {
            LottieAnimationView view = this.animationView;
            // A null or empty url leaves the view untouched, so the previous icon stays.
            if (iconUrl != null && iconUrl.length() != 0) {
                // the cache key ends with the icon file name when the url contains it
                String cacheKey;
                // For a url a/b/icon.json?v=2 and the file name icon.json, substringBefore gives
                // a/b/ and the key becomes a/b/icon.json, dropping the query. If the file name is
                // missing or not in the url, the whole url is the key.
                if (iconFileName == null || iconFileName.length() == 0 || !kotlin.text.StringsKt.contains(iconUrl, iconFileName, false)) {
                    cacheKey = iconUrl;
                } else {
                    cacheKey = kotlin.text.StringsKt.substringBefore(iconUrl, iconFileName, iconUrl) + iconFileName;
                }
                NetLog.debug("MapFragment", "lottie cache key: " + cacheKey);
                if (isIconLottie) {
                    // The composition is loaded under cacheKey, and LottieCompositionListener
                    // receives the result for the view.
                    LottieCompositionFactory.fromUrl(view.getContext(), iconUrl, cacheKey).addListener(new LottieCompositionListener(view));
                } else {
                    // Bitmaps decode as ARGB_8888 with hardware bitmaps disallowed, and only the
                    // downloaded source data is cached on disk.
                    RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig()
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    GlideRequestBuilder<Bitmap> request = GlideHelper.with(view.getContext()).asBitmap();
                    // The same cache key used for the Lottie path travels with the url here.
                    request.load(new GlideUrlWithCache(iconUrl, cacheKey));
                    request.apply(options).into(new AnimationImageTarget(view));
                }
                // The failure listener is set on every load, whether Lottie or bitmap.
                view.setFailureListener(new LottieErrorListener(view));
            }
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 16) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }

        // Mask 22 is 16|4|2: a full rebind, a new model or a new shouldShow.
        if ((dirtyFlags & 22) != 0) {
            this.rootLayout.setVisibility(visibility);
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
    public void setMapFragmentListener(MapFragment.ResultListener mapFragmentListener) {
        // onViewClick reads this field directly, so the next click uses the new listener even
        // though no view updates.
        this.mapFragmentListener = mapFragmentListener;
        synchronized (this) {
            // Bit 8 is in no mask of executeBindings(), so setting the listener alone updates no view.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(6);
        requestRebind();
    } // setMapFragmentListener

    @Override
    public void setRenreLorViewModel(RenreLorViewModel renreLorViewModel) {
        // Slot 2 is the one onFieldChange() routes to onChangeModel. Bit 4 is in masks 21 and 22, so a new
        // model rereads both the event and shouldShow.
        this.updateRegistration(2, renreLorViewModel);
        this.renreLorViewModel = renreLorViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(16);
        requestRebind();
    } // setRenreLorViewModel
}
