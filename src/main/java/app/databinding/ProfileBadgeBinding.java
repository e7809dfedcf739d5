/*
 * Binds a profile header (avatar, nickname, member-since text and a scooter selector) from a
 * ProfileViewModel and a BadgeViewModel. Setters and observed-field callbacks each set one bit in
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock,
 * recomputes only the views whose mask meets them, and re-registers observers on the
 * ObservableFields and LiveData it reads. Bit 0x100 forces every branch and is the only one that
 * attaches the click listener, whose onViewClick calls the ScooterSelectListener only when more
 * than one scooter is listed.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.badge.category.BadgeHeaderAdapter;
import app.binding.listener.ViewClickListener;
import app.di.GlideHelper;
import app.di.GlideRequestBuilder;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmetia.network.R;
import com.galmetia.network.model.badge2.BadgeScooter;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.BadgeViewModel;
import com.galmetia.network.viewModel.ProfileViewModel;

import java.util.List;

public class ProfileBadgeBinding extends ProfileBinding implements ViewClickListener.ClickCallback {

    /**
     * Only tv_scooter_selector is found by id (slot 6); the other slots are filled from view tags
     * during mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_scooter_selector, 6);
    }
    /**
     * Starts with every bit set. invalidateAll() in the constructor replaces this with the full-rebind bit
     * 0x100.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout mboundView0;
    /**
     * Wraps this binding as the click callback with source id 1; it is attached to
     * scooterSelectorLayout only when bit 0x100 is set.
     */
    public final View.OnClickListener mCallback1;

    public ProfileBadgeBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 is the root RelativeLayout and slots 1 to 6 go to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ProfileBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 7 matches the ids 0 to 6 dispatched in onFieldChange().
        super(bindingComponent, root, 7
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[4]
                , (ImageView) bindings[5]
                , (FlatButton) bindings[6]
                , (FlatButton) bindings[3]
                , (FlatButton) bindings[2]
                );
        // Tags are cleared once mapping has used them to locate these views.
        this.avatar.setTag(null);
        this.scooterSelectorLayout.setTag(null);
        this.scooterSelectorArrow.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.memberSinceText.setTag(null);
        this.nickNameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        mCallback1 = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setProfileViewModel(ProfileViewModel profileViewModel) {
        // Local field id 5 must match case 5 in onFieldChange(), which maps changes of this object back onto
        // bit 0x20.
        updateRegistration(5, profileViewModel);
        this.mProfileViewModel = profileViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public void setBadgeState(BadgeHeaderAdapter.ScooterSelectListener listener) {
        this.mBadgeState = listener;
        // No test in executeBindings() includes 0x80. The listener is read at click time in onViewClick, so
        // setting it changes no view.
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public void setBadgeViewModel(BadgeViewModel badgeViewModel) {
        // Local field 0 routes later changes of this view model to onBadgeViewModelChanged(),
        // which sets the same bit 0x1; that bit makes executeBindings re-read badge2 and
        // re-register both LiveData fields.
        updateRegistration(0, badgeViewModel);
        this.mBadgeViewModel = badgeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id has one handler and one dirty bit: 0 badge view model 0x1, 1 scooter
        // list 0x2, 2 photo URL 0x4, 3 nickname 0x8, 4 selected scooter 0x10, 5 profile view model
        // 0x20, 6 member since 0x40. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
        case 0 :
            return onBadgeViewModelChanged((BadgeViewModel) object, fieldId);
        case 1 :
            return onBadgeScooterListChanged((LiveData) object, fieldId);
        case 2 :
            return onPhotoUrlChanged((ObservableField) object, fieldId);
        case 3 :
            return onNickNameChanged((ObservableField) object, fieldId);
        case 4 :
            return onSelectScooterChanged((LiveData) object, fieldId);
        case 5 :
            return onProfileViewModelChanged((ProfileViewModel) object, fieldId);
        case 6 :
            return onMemberSinceChanged((ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * All seven handlers share this pattern: only fieldId 0 sets the bit and returns true; any
     * other property id is ignored and returns false, so no rebind follows.
     */
    public final boolean onBadgeViewModelChanged(BadgeViewModel viewModel, int fieldId) {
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

    public final boolean onBadgeScooterListChanged(LiveData badgeScooterList, int fieldId) {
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

    public final boolean onSelectScooterChanged(LiveData selectScooter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onProfileViewModelChanged(ProfileViewModel profileViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onMemberSinceChanged(ObservableField memberSince, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onNickNameChanged(ObservableField nickName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onPhotoUrlChanged(ObservableField photoUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock and the views are updated outside it, so
        // a change arriving mid-pass sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both view models are read once into locals so the whole pass works on the same objects
        // even if a setter runs meanwhile.
        BadgeViewModel badgeViewModel = mBadgeViewModel;
        ProfileViewModel profileViewModel = mProfileViewModel;
        String avatarViewPhotoUrl = null;
        String nickNameProfileViewModelGet = null;
        String tvMemberSinceStringAchievementMemberSince = null;
        // Zero is View.VISIBLE; each of these is written to a view only under the same mask that
        // computes it.
        int scooterSelectorVisibility = 0;
        int selectScooterVisibility = 0;

        // 0x113 covers the badge view model, the scooter list, the selected scooter and the full
        // rebind; badge2 is read once here for both inner blocks.
        if ((dirtyFlags & 0x113L) != 0) {
            BadgeViewModel.BadgeOp2 badgeViewModelBadge2 = null;
            if (badgeViewModel != null) {
                // read badgeViewModel.badge2
                badgeViewModelBadge2 = badgeViewModel.getBadge2();
            }

            if ((dirtyFlags & 0x103L) != 0) {
                LiveData badgeScooterListBadgeViewModel = null;
                if (badgeViewModelBadge2 != null) {
                    // read badgeViewModel.badge2.badgeScooterList
                    badgeScooterListBadgeViewModel = badgeViewModelBadge2.getBadgeScooterList();
                }
                // Re-points local field 1 at the list LiveData now returned, so later list changes
                // set bit 0x2; when the view model or badge2 is null this passes null.
                updateLiveDataRegistration(1, badgeScooterListBadgeViewModel);

                List badgeScooterListBadgeViewModelGetValue = null;
                if (badgeScooterListBadgeViewModel != null) {
                    badgeScooterListBadgeViewModelGetValue = (List) badgeScooterListBadgeViewModel.getValue();
                }

                // the scooter selector is only shown when there is more than one scooter
                boolean hasMultipleScooters = (badgeScooterListBadgeViewModelGetValue != null ? badgeScooterListBadgeViewModelGetValue.size() : 0) > 1;
                dirtyFlags |= hasMultipleScooters ? 0x400L : 0x200L;
                // Applied to scooterSelectorArrow below: a list of two scooters gives VISIBLE,
                // while one scooter, an empty list, or a null view model, badge2, LiveData or
                // value all give GONE.
                scooterSelectorVisibility = hasMultipleScooters ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x111L) != 0) {
                LiveData vMSelectScooterGet = null;
                if (badgeViewModelBadge2 != null) {
                    // read badgeViewModel.badge2.selectScooter
                    vMSelectScooterGet = badgeViewModelBadge2.getSelectScooter();
                }
                // Re-points local field 4 at the selected-scooter LiveData, so a new selection
                // sets bit 0x10.
                updateLiveDataRegistration(4, vMSelectScooterGet);

                BadgeScooter selectScooterBadgeViewModelGetValue = null;
                if (vMSelectScooterGet != null) {
                    selectScooterBadgeViewModelGetValue = (BadgeScooter) vMSelectScooterGet.getValue();
                }

                boolean noScooterSelected = selectScooterBadgeViewModelGetValue == null;
                dirtyFlags |= noScooterSelected ? 0x1000L : 0x800L;
                // Applied to scooterSelectorLayout: it is hidden whenever no scooter is selected,
                // including when any link from the view model to the value is null.
                selectScooterVisibility = noScooterSelected ? View.GONE : View.VISIBLE;
            }
        }

        // 0x16c covers the profile view model, photo URL, nickname, member since and the full
        // rebind; each inner block re-registers one ObservableField before reading it.
        if ((dirtyFlags & 0x16cL) != 0) {

                if ((dirtyFlags & 0x124L) != 0) {
                    ObservableField photoUrlProfileViewModel = null;
                    if (profileViewModel != null) {
                        // read profileViewModel.photoUrl
                        photoUrlProfileViewModel = profileViewModel.getPhotoUrl();
                    }
                    // Local field 2 now tracks the current photoUrl field, so setting it later
                    // sets bit 0x4.
                    updateRegistration(2, photoUrlProfileViewModel);

                    if (photoUrlProfileViewModel != null) {
                        avatarViewPhotoUrl = (String) photoUrlProfileViewModel.get();
                    }
                }

                if ((dirtyFlags & 0x128L) != 0) {
                    ObservableField nickNameProfileViewModel = null;
                    if (profileViewModel != null) {
                        // read profileViewModel.nickName
                        nickNameProfileViewModel = profileViewModel.getNickName();
                    }
                    updateRegistration(3, nickNameProfileViewModel);

                    if (nickNameProfileViewModel != null) {
                        nickNameProfileViewModelGet = (String) nickNameProfileViewModel.get();
                    }
                }

                if ((dirtyFlags & 0x160L) != 0) {
                    ObservableField memberSinceProfileViewModel = null;
                    if (profileViewModel != null) {
                        // read profileViewModel.memberSince
                        memberSinceProfileViewModel = profileViewModel.getMemberSince();
                    }
                    updateRegistration(6, memberSinceProfileViewModel);

                    String tvMemberSinceStringAchievementMemberSinceMemberSinceProfileViewModelGet = null;
                    if (memberSinceProfileViewModel != null) {
                        tvMemberSinceStringAchievementMemberSinceMemberSinceProfileViewModelGet = (String) memberSinceProfileViewModel.get();
                    }

                    // Prefixes the member-since label string, resolved through the root view's
                    // context, to the stored value.
                    tvMemberSinceStringAchievementMemberSince = ((mboundView0.getContext().getString(R.string.achievement_member_since)) + (tvMemberSinceStringAchievementMemberSinceMemberSinceProfileViewModelGet));
                }
        }
        // Tested outside the block above, but 0x124 lies inside 0x16c, so avatarViewPhotoUrl has
        // already been read whenever this runs.
        if ((dirtyFlags & 0x124L) != 0) {
            ImageView view = this.avatar;
            if (avatarViewPhotoUrl == null || avatarViewPhotoUrl.length() == 0) {
                // no photo: show the default profile picture
                GlideHelper.with(view.getContext()).load(R.drawable.profile_pic_default).diskCacheStrategy(DiskCacheStrategy.DATA).apply(RequestOptions.circleCropTransform())
                        .into(view);
            } else {
                // A non-empty URL is loaded with the same disk cache and circle crop, falling back
                // to the default picture if loading fails.
                RequestBuilder<Drawable> requestBuilder = GlideHelper.with(view.getContext()).asDrawable();
                requestBuilder.load(avatarViewPhotoUrl);
                ((GlideRequestBuilder<Drawable>) requestBuilder).diskCacheStrategy(DiskCacheStrategy.DATA).apply(RequestOptions.circleCropTransform()).error(R.drawable.profile_pic_default).into(view);
            }
        }
        // The layout's visibility follows the selected scooter (0x111), while the arrow below
        // follows the list size (0x103).
        if ((dirtyFlags & 0x111L) != 0) {
            this.scooterSelectorLayout.setVisibility(selectScooterVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Set only on a full rebind, since mCallback1 never changes.
            this.scooterSelectorLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            this.scooterSelectorArrow.setVisibility(scooterSelectorVisibility);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.memberSinceText, tvMemberSinceStringAchievementMemberSince);
        }
        if ((dirtyFlags & 0x128L) != 0) {
            TextViewBindingAdapter.setText(this.nickNameText, nickNameProfileViewModelGet);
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
            // 0x100 alone matches every mask in executeBindings, so the next pass recomputes and
            // writes every view and attaches the click listener.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // Values are read at click time, not taken from the last pass, and sourceId and the view
        // are not used. With two scooters listed and a listener set, onSelect() runs; with one
        // scooter, no list or no listener, the click does nothing.
        BadgeViewModel badgeViewModel = mBadgeViewModel;
        BadgeHeaderAdapter.ScooterSelectListener vMSelectScooterGet = mBadgeState;
        if (badgeViewModel != null) {
            BadgeViewModel.BadgeOp2 badgeViewModelBadge2GetBadge2 = badgeViewModel.getBadge2();
            if (badgeViewModelBadge2GetBadge2 != null) {
                LiveData badgeScooterListBadgeViewModelBadge2GetBadgeScooterList = badgeViewModelBadge2GetBadge2.getBadgeScooterList();
                if (badgeScooterListBadgeViewModelBadge2GetBadgeScooterList != null) {
                    List badgeViewModelBadge2BadgeScooterListGetValue = (List) badgeScooterListBadgeViewModelBadge2GetBadgeScooterList.getValue();
                    // selecting only makes sense with more than one scooter
                    if (badgeViewModelBadge2BadgeScooterListGetValue != null
                            && badgeViewModelBadge2BadgeScooterListGetValue.size() > 1
                            && vMSelectScooterGet != null) {
                        vMSelectScooterGet.onSelect();
                    }
                }
            }
        }
    }
}
