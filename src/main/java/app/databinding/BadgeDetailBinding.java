/*
 * Binds the badge detail screen. A detail object passed to setBadgeDetail fills the title, the
 * badge image, the shared link and the unlock time, and a click on the header close button
 * navigates up. Each change sets a bit in mDirtyFlags under the instance lock: 0x1 for a new
 * detail and 0x2 for a full rebind. requestRebind later runs executeBindings, which redraws only
 * what the taken bits select. The constructor maps the views and then calls invalidateAll, so the
 * first pass fills the content and attaches the listener.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.navigation.Navigation;

import com.galmetia.network.R;
import com.galmetia.network.ui.badge.BadgeDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import app.badge.image.BadgeConstants;
import app.badge.image.BadgeImageTarget;
import app.di.GlideHelper;
import app.di.GlideRequestBuilder;

public class BadgeDetailBinding extends BadgeDetailBindingBase implements app.binding.listener.ViewClickListener.ClickCallback  {

    /**
     * Maps layout ids of views with no binding expression to slots 6 to 15 of the 16-slot bindings
     * array. Slot 0 is the root and slots 1 to 5 are the bound views.
     */
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.badge_main_header, 6);
        VIEW_IDS.put(com.lokalise.sdk.R.id.title, 7);
        VIEW_IDS.put(R.id.badge_main_panel, 8);
        VIEW_IDS.put(R.id.relativeLayout, 9);
        VIEW_IDS.put(R.id.view, 10);
        VIEW_IDS.put(R.id.bottom_view, 11);
        VIEW_IDS.put(R.id.fb_share_layout, 12);
        VIEW_IDS.put(R.id.fb_share, 13);
        VIEW_IDS.put(R.id.share_pic, 14);
        VIEW_IDS.put(R.id.footer_view, 15);
    }
    public final android.widget.RelativeLayout rootLayout;
    public final android.view.View.OnClickListener closeClickListener;

    public BadgeDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into the array, and the private constructor casts it
        // slot by slot into the base fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_IDS));
    }
    private BadgeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galmetia.network.ui.control.FlatButton) bindings[5]
                , (com.galmetia.network.ui.control.ImageButton) bindings[2]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.ScrollView) bindings[8]
                , (com.galmetia.network.ui.control.FlatButton) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (com.galmetia.network.ui.control.FlatButton) bindings[13]
                , (LinearLayout) bindings[12]
                , (android.view.View) bindings[15]
                , (com.galmetia.network.ui.control.ImageButton) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[14]
                , (com.galmetia.network.ui.control.FlatButton) bindings[7]
                , (com.galmetia.network.ui.control.FlatButton) bindings[4]
                , (android.view.View) bindings[10]
                );
        // Clears the tags mapBindings used to find each bound view once that view is held in a
        // field.
        this.badgeTitleText.setTag(null);
        this.badgeImage.setTag(null);
        this.sharedLinkText.setTag(null);
        this.headerCloseButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeUnlockText.setTag(null);
        // Lets DataBindingUtil find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        // The id 1 comes back as sourceId in onViewClick. That method does not branch on it.
        this.closeClickListener = new app.binding.listener.ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is overwritten. 0x2 alone still passes
                // the 0x3 content mask, so the content is redrawn anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet taken a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBadgeDetail(@Nullable BadgeDetailFragment.BadgeDetail BadgeDetail) {
        // Only the dirty bit is guarded by the lock. executeBindings reads this field after it has
        // taken the bits.
        this.mBadgeDetail = BadgeDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onViewClick(int sourceId, View v) {
        // InfoButton callbacks
        Navigation.findNavController(v);
        Navigation.findNavController(v);
        Navigation.findNavController(v).navigateUp();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives while the views
        // update sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BadgeDetailFragment.BadgeDetail badgeDetail = mBadgeDetail;
        java.lang.String badgeDetailTitle1 = null;
        org.joda.time.DateTime badgeDetailUnlockTime = null;
        java.lang.String badgeDetailSharedLink = null;

        // Mask 0x3 takes a new detail or a full rebind. With a null detail, every value stays
        // null.
        if ((dirtyFlags & 0x3L) != 0 && badgeDetail != null) {
                badgeDetailTitle1 = badgeDetail.getDescription();
                badgeDetailUnlockTime = badgeDetail.getTime();
                badgeDetailSharedLink = badgeDetail.getUrl();
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextView titleView = this.badgeTitleText;
                int defaultIndex = BadgeConstants.DEFAULT_VALUE;
                // the shown title ends before the first "[[" marker
                int markerIndex;
                if (badgeDetailTitle1 != null) {
                    // Example: "Explorer[[extra]]" gives index 8 and shows "Explorer". With no
                    // marker, the index is -1 and the full text shows.
                    markerIndex = kotlin.text.StringsKt.indexOf(badgeDetailTitle1, "[[", 0, false);
                }
                else {
                    markerIndex = -1;
                }
                if (markerIndex != -1) {
                    if (badgeDetailTitle1 != null) {
                        badgeDetailTitle1 = badgeDetailTitle1.substring(0, markerIndex);
                    }
                    else {
                        badgeDetailTitle1 = null;
                    }
                }
                // A null description leaves the title view empty.
                titleView.setText(badgeDetailTitle1);

                ImageView badgeImage = this.badgeImage;
                // Both the large file name and its hash must be non-null before any request is
                // made. If either is missing, no request is made and the view keeps its current
                // image.
                java.lang.String[] badgeDetailPicUrls = {
                        badgeDetail != null ? badgeDetail.getLargeFileName() : null,
                        badgeDetail != null ? badgeDetail.getLargeFileHash() : null};
                boolean badgeDetailPicUrlsPresent = true;
                for (java.lang.String picUrl : badgeDetailPicUrls) {
                    if (picUrl == null) {
                        badgeDetailPicUrlsPresent = false;
                        break;
                    }
                }
                if (badgeDetailPicUrlsPresent) {
                    java.util.List<java.lang.String> picUrlList = kotlin.collections.ArraysKt.asList(badgeDetailPicUrls);
                    java.lang.String largePicUrl = picUrlList.get(0);
                    java.lang.String signatureKey = picUrlList.get(1);
                    // Decodes a full-colour software bitmap and keeps it out of the memory cache.
                    // Only the downloaded source data is cached on disk, keyed by the hash, so a
                    // new hash for the same file name fetches again while an unchanged one reads
                    // from disk.
                    RequestOptions badgeOptions = new RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .disallowHardwareConfig()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.badge_default_l)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .signature(new ObjectKey(signatureKey));
                    GlideRequestBuilder<Bitmap> badgeRequest = GlideHelper.with(badgeImage.getContext()).asBitmap();
                    badgeRequest.load(largePicUrl);
                    // The target gets the url, the options, the view and the detail to act on the
                    // decoded bitmap.
                    badgeRequest.apply(badgeOptions).into(new BadgeImageTarget(largePicUrl, badgeOptions, badgeImage, badgeDetail));
                }

                // The binding adapter skips the update when the text is unchanged.
                TextViewBindingAdapter.setText(this.sharedLinkText, badgeDetailSharedLink);

                TextView unlockTimeView = this.badgeUnlockText;
                java.lang.String unlockTimeText = unlockTimeView.getContext().getString(R.string.achievement_unlock_time_text);
                // Formats year, month and day separated by slashes, with unpadded month and day,
                // in the device locale. When the detail or its time is null, Joda-Time reads the
                // null instant as now, so the current date is shown.
                java.lang.String unlockDate = new SimpleDateFormat("yyyy/M/d", Locale.getDefault())
                        .format(new DateTime(badgeDetailUnlockTime).toDate());
                // The resource label, a space, then the date.
                unlockTimeView.setText(new StringBuilder(unlockTimeText).append(" ").append(unlockDate).toString());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The click listener goes on headerCloseButton only on a full rebind.
            this.headerCloseButton.setOnClickListener(this.closeClickListener);
        }
    }
    // pending-change bits; all set until the first bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
