/*
 * Declares the binding for the profile header. It has six views fixed at construction and three
 * mutable variables: a scooter-select listener, a badge view model and a profile view model. The
 * getters return the fields as stored, null until set. Each setter is left to a subclass, which
 * decides how a new value reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.BadgeViewModel;
import com.galmetia.network.viewModel.ProfileViewModel;

import app.badge.category.BadgeHeaderAdapter;

public abstract class ProfileBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final ConstraintLayout scooterSelectorLayout;

  public final ImageView scooterSelectorArrow;

  public final FlatButton tvScooterSelector;

  public final FlatButton memberSinceText;

  public final FlatButton nickNameText;

  /**
   * Holds a ScooterSelectListener rather than a plain value; it is read through getBadgeState and
   * set through the subclass's setBadgeState.
   */
  public BadgeHeaderAdapter.ScooterSelectListener mBadgeState;

  public BadgeViewModel mBadgeViewModel;

  public ProfileViewModel mProfileViewModel;

  /**
   * The arguments are stored in the order given, and the constructor does not check them for null.
   */
  public ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ConstraintLayout scooterSelectorLayout, ImageView scooterSelectorArrow, FlatButton tvScooterSelector,
      FlatButton memberSinceText, FlatButton nickNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.scooterSelectorLayout = scooterSelectorLayout;
    this.scooterSelectorArrow = scooterSelectorArrow;
    this.tvScooterSelector = tvScooterSelector;
    this.memberSinceText = memberSinceText;
    this.nickNameText = nickNameText;
  }

  public BadgeHeaderAdapter.ScooterSelectListener getBadgeState() {
    return mBadgeState;
  }

  public BadgeViewModel getBadgeViewModel() {
    return mBadgeViewModel;
  }

  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  public abstract void setBadgeState(BadgeHeaderAdapter.ScooterSelectListener badgeState);

  public abstract void setBadgeViewModel(BadgeViewModel badgeViewModel);

  public abstract void setProfileViewModel(ProfileViewModel profileViewModel);
}
